/*
 * Applies per-skin layout changes to buttons based on the currentStyle code in StyleService.
 * setGroupBtn gives a 65-pixel right margin for the styles MQ, MG, MA, MB, LR and LB and leaves
 * other styles unchanged. setLoginBtn resizes and moves the login button only for MQ. sceneBtnName
 * rewrites an "a@b" scene label into two lines.
 */
package la.iok.hzsvn.lewin.smarthome.setting;

import android.content.Context;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import la.iok.hzsvn.lewin.smarthome.common.runtime.StyleService;

public class SkinButtonSetting {
    public  void setGroupBtn(Context context, Button btn){
        // currentStyle must not be null, since equals is called on it.
        String style = StyleService.getInstance().currentStyle;
        if(style.equals("MQ")){
            // The cast requires the button to sit in a LinearLayout. The margin of 65 is in raw
            // pixels, not dp, so its on-screen size varies with density.
            LinearLayout.LayoutParams buttonLayoutParams = (LinearLayout.LayoutParams)btn.getLayoutParams();
            //单个按钮右边距
            buttonLayoutParams.rightMargin = 65;
            btn.setLayoutParams(buttonLayoutParams);
        }else  if(style.equals("MG")){
            LinearLayout.LayoutParams buttonLayoutParams = (LinearLayout.LayoutParams)btn.getLayoutParams();
            //单个按钮右边距
            buttonLayoutParams.rightMargin = 65;
            btn.setLayoutParams(buttonLayoutParams);
        }else  if(style.equals("MA")){
            LinearLayout.LayoutParams buttonLayoutParams = (LinearLayout.LayoutParams)btn.getLayoutParams();
            //单个按钮右边距
            buttonLayoutParams.rightMargin = 65;
            btn.setLayoutParams(buttonLayoutParams);
        }else  if(style.equals("MB")){
            LinearLayout.LayoutParams buttonLayoutParams = (LinearLayout.LayoutParams)btn.getLayoutParams();
            //单个按钮右边距
            buttonLayoutParams.rightMargin = 65;
            btn.setLayoutParams(buttonLayoutParams);
        }else  if(style.equals("LR")){
            LinearLayout.LayoutParams buttonLayoutParams = (LinearLayout.LayoutParams)btn.getLayoutParams();
            //单个按钮右边距
            buttonLayoutParams.rightMargin = 65;
            btn.setLayoutParams(buttonLayoutParams);
        }else  if(style.equals("LB")){
            LinearLayout.LayoutParams buttonLayoutParams = (LinearLayout.LayoutParams)btn.getLayoutParams();
            //单个按钮右边距
            buttonLayoutParams.rightMargin = 65;
            btn.setLayoutParams(buttonLayoutParams);
        }
    }

    public  void setLoginBtn(Context context, Button btn, LinearLayout Layout){
        String style = StyleService.getInstance().currentStyle;
        //将dp转换为px
        float SCALE = context.getResources().getDisplayMetrics().density;
        // Rounds 120 dp to whole pixels. For example, density 2.0 gives 120 × 2 + 0.5 = 240.5,
        // which truncates to 240.
        int x = (int) (120 * SCALE + 0.5f);

        if(style.equals("MQ")){
            //登入按钮
            RelativeLayout.LayoutParams imgLeft = (RelativeLayout.LayoutParams)Layout.getLayoutParams();
            // An 80 dp margin rounded the same way; density 3.0 gives 240.5, which truncates to
            // 240.
            imgLeft.bottomMargin = (int) (80 * SCALE + 0.5f);//按钮距离下边
            // New square x-by-x params replace the button's old params, which drops any margins or
            // weight it had.
            LinearLayout.LayoutParams launchBtnParams = new LinearLayout.LayoutParams(x, x);//按钮大小
            Layout.setLayoutParams(imgLeft);
            btn.setLayoutParams(launchBtnParams);
            btn.setText("");
        }else  if(style.equals("MG")){

        }else  if(style.equals("MA")){

        }else  if(style.equals("MB")){

        }else  if(style.equals("LR")){

        }else  if(style.equals("LB")){

        }

    }

    //场景按钮名称 "a@b" 显示为 "b\na"，下划线替换为空格
    public void sceneBtnName(Context context, Button btn){
        String btnName = btn.getText().toString();
        if(btnName.isEmpty()){

        }
        else{
            // indexOf greater than 0 skips labels that start with @ or have none. For example,
            // "Living_Room@Mode" becomes "Mode" on the first line and "Living Room" on the second.
            if(btnName.indexOf("@")>0){
                String[] sourceStrArray = btnName.split("@");
                // split drops trailing empty strings, so "a@" yields one element and stays
                // unchanged. For "a@b@c", the "c" part is discarded.
                if(sourceStrArray.length>=2){
                    btn.setText((sourceStrArray[1]+"\n"+sourceStrArray[0]).replace("_"," "));
                }
            }
        }
    }
}
