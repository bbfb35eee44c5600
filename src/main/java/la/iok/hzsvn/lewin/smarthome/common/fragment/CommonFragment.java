/*
 * Base for fragments that converts simplified Chinese text to traditional through one shared
 * converter, created once in a static block. It also shows toasts through the context inherited
 * from BaseFragment. When that context is null, the toast helpers write an error to the log
 * instead.
 */
package la.iok.hzsvn.lewin.smarthome.common.fragment;

import la.iok.hzsvn.android.androidutil.ToastUtils;
import la.iok.hzsvn.android.common.fragment.BaseFragment;
import la.iok.hzsvn.share.log.Logger;
import la.iok.hzsvn.share.log.LoggerFactory;
import la.iok.hzsvn.share.utils.StringUtils;

import taobe.tec.jcc.JChineseConvertor;

public abstract class CommonFragment extends BaseFragment {

    private static Logger logger = LoggerFactory.getLogger(CommonFragment.class);

    private static JChineseConvertor chineseConvertor;

    static {
        // If getInstance throws, the error is only logged and chineseConvertor keeps its null
        // value.
        try {
            chineseConvertor = JChineseConvertor.getInstance();
        } catch (Exception e) {
            logger.error("初始化中文转换器失败", e);// 打印错误
        }

    }

    /**
     * 把简体字的文本转换为繁体字
     * @param simplifiedText
     * @return
     */
    protected String tranditionalText(String simplifiedText) {
        // Blank text is returned as given, without reaching the converter.
        if (StringUtils.isBlank(simplifiedText)) {
            return simplifiedText;
        }
        return chineseConvertor.s2t(simplifiedText);
    }

    protected void tipError(int resourceId) {
        if (context != null) {
            // The error toasts use the application context, while tipSuccess passes the fragment's
            // context directly.
            ToastUtils.toast(context.getApplicationContext(), resourceId);
        } else {
            logger.error("context is null");
        }
    }

    protected void tipError(String tip) {
        if (context != null) {
            ToastUtils.toast(context.getApplicationContext(), tip);
        } else {
            logger.error("context is null");
        }
    }

    protected void tipSuccess(String tip) {
        if (context != null) {
            ToastUtils.toast(context, tip);
        } else {
            logger.error("context is null");
        }
    }
}
