/*
 * Shows each available label image as a button in a wrapping layout and lets the user select
 * exactly one of them. Clicking a button clears every other button's selected state, and the
 * confirm button returns the chosen image's storage id under "selectedLabelResourceId" with
 * RESULT_OK. If nothing is selected, an error tip is shown and the screen stays open.
 */
package la.iok.hzsvn.lewin.smarthome.scene.view;

import am.widget.wraplayout.WrapLayout;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.widget.Button;

import androidx.core.view.ViewCompat;

import java.util.ArrayList;
import java.util.List;

import la.iok.hzsvn.lewin.smarthome.R;
import la.iok.hzsvn.lewin.smarthome.common.activity.CommonActivity;
import la.iok.hzsvn.lewin.smarthome.scene.model.LabelResourceStorage;
import la.iok.hzsvn.lewin.smarthome.tools.AndroidUtils;

import skin.support.content.res.SkinCompatResources;

/**
 * 选择标签图标
 */
public class SelectLabelImageActivity extends CommonActivity {

  @Override
  protected void initLayout() {
    setContentView(R.layout.activity_select_label_image);
  }

  @Override
  protected void initWidgets() {
    super.initWidgets();

    WrapLayout wrapLayout = findViewById(R.id.labelContainer);
    // Clears any children already in the container so it holds only the generated buttons.
    wrapLayout.removeAllViews();
    ColorStateList iconTint = SkinCompatResources.getColorStateList(this, R.color.image_label_selector_state);
    List<Button> labelImageButtons = new ArrayList<>();
    for (LabelResourceStorage.LabelImage labelImage : LabelResourceStorage.getLabelImages()) {
      Button button = (Button) getLayoutInflater().inflate(R.layout.item_label_image, wrapLayout, false);
      button.setBackgroundResource(labelImage.getResourceId());
      // The tag keeps the label image so the confirm button can read its storage id.
      button.setTag(labelImage);
      ViewCompat.setBackgroundTintList(button, iconTint);
      button.setOnClickListener(
          v -> {
            // Clearing every button before selecting the clicked one keeps at most one selected.
            for (Button labelImageButton : labelImageButtons) {
              labelImageButton.setSelected(false);
            }
            v.setSelected(true);
          });
      wrapLayout.addView(button);
      labelImageButtons.add(button);
    }


    this.setTitle(this.getString(R.string.selectLabel));
    initTopbarWidgets(v -> finish(), v -> {
      LabelResourceStorage.LabelImage selectedLabelImage = null;
      // Takes the first selected button whose tag holds a label image.
      for (Button button : labelImageButtons) {
        if (button.isSelected()) {
          selectedLabelImage = (LabelResourceStorage.LabelImage) button.getTag();
          if (selectedLabelImage != null) {
            break;
          }
        }
      }
      if (selectedLabelImage != null) {
        Intent intent = new Intent();
        intent.putExtra("selectedLabelResourceId", selectedLabelImage.getStorageId());
        this.setResult(RESULT_OK, intent);
        finish();
      } else {
        tipError(R.string.selectLabelTip);
      }
    });
    AndroidUtils.setBackgroundResource(this, R.drawable.ic_done_white_24dp, R.id.commonBtnMore);
  }
}
