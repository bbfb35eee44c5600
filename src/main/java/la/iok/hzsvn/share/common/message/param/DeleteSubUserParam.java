/*
 * Holds the name of one sub-user for a delete request; the name is null until set and is not
 * checked here.
 */
package la.iok.hzsvn.share.common.message.param;

public class DeleteSubUserParam {
    private String subUserName;

    public String getSubUserName() {
        return subUserName;
    }

    public void setSubUserName(String subUserName) {
        this.subUserName = subUserName;
    }

    @Override
    public String toString() {
        return "DeleteSubUserParam{" +
                "subUserName='" + subUserName + '\'' +
                '}';
    }
}
