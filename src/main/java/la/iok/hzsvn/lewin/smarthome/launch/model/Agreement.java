/*
 * Records whether the user agreed to the privacy policy. The Boolean is null when the no-argument
 * constructor is used.
 */
package la.iok.hzsvn.lewin.smarthome.launch.model;

/**
 * 用户是否同意隐私政策
 */
public class Agreement {
    private Boolean agree;

    public Agreement() {
    }

    public Agreement(Boolean agree) {
        this.agree = agree;
    }

    public Boolean getAgree() {
        return agree;
    }

    @Override
    public String toString() {
        return "Agreement{" +
                "agree=" + agree +
                '}';
    }
}
