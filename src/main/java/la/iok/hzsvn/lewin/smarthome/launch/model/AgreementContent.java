/*
 * Supplies the privacy policy text as a fixed list of titled sections.
 */
package la.iok.hzsvn.lewin.smarthome.launch.model;

/**
 * 隐私政策内容
 */
public final class AgreementContent {

    private AgreementContent() {
    }

    public static AgreementSubItem[] getAgreementSubItems() {
        // Builds a new array on every call, so a caller may change it freely. The first item has
        // an empty title and the extra true flag; the rest use the two-argument form.
        return new AgreementSubItem[]{
                new AgreementSubItem("", "本政策说明智能家居客户端如何收集、使用和保护您的信息。请您仔细阅读, 同意后再使用本应用。", true),
                new AgreementSubItem("一、我们收集的信息", "账号信息(用户名、姓名、密码), 用于登录和管理您的家庭及子账号; 网络和Wi-Fi信息, 用于发现局域网内的网关、为网关和智能插座配置Wi-Fi; 蓝牙信息, 用于与门禁设备配对。"),
                new AgreementSubItem("二、信息的使用", "上述信息只用于控制您家中的设备、同步情景和自动化、显示报警信息, 不用于其他目的。"),
                new AgreementSubItem("三、信息的存储和保护", "登录信息和设置保存在本机; 与服务器之间的通信经过加密。"),
                new AgreementSubItem("四、您的权利", "您可以随时修改账号信息、注销账号, 或撤回对本政策的同意。")
        };
    }
}
