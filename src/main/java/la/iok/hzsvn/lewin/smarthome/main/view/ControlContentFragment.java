/*
 * Shows a grid of buttons for one zone or device and turns presses on function buttons into
 * control-point actions. setControlItem must be called before the view is created. A zone
 * contributes its children and a device its function items, and an empty list yields no view.
 * Buttons are laid out two per row, and each is tagged with its item so the shared click handler
 * can dispatch by item type. The host activity is captured on attach and checked by the click
 * paths.
 */
package la.iok.hzsvn.lewin.smarthome.main.view;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import java.util.List;

import la.iok.hzsvn.lewin.smarthome.R;
import la.iok.hzsvn.lewin.smarthome.common.fragment.CommonFragment;
import la.iok.hzsvn.lewin.controlpoint.PointItem;
import la.iok.hzsvn.lewin.smarthome.main.model.ControlItem;
import la.iok.hzsvn.lewin.smarthome.main.model.DeviceItem;
import la.iok.hzsvn.lewin.smarthome.main.model.FunItem;
import la.iok.hzsvn.lewin.smarthome.main.model.ZoneItem;
import la.iok.hzsvn.share.log.Logger;
import la.iok.hzsvn.share.log.LoggerFactory;
import la.iok.hzsvn.share.tools.exception.SystemException;
import la.iok.hzsvn.share.utils.CollectionUtils;

public class ControlContentFragment extends CommonFragment implements View.OnClickListener {

    private ControlItem controlItem;
    private MainActivity mainActivity;
    private Logger logger = LoggerFactory.getLogger(ControlContentFragment.class);

    public void setControlItem(ControlItem controlItem) {
        this.controlItem = controlItem;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Stays null when the host is another activity; the click paths then log an error.
        if (context instanceof MainActivity) {
            mainActivity = (MainActivity) context;
        }
    }

    /**
     * 初始化不同类型Control内容
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        List<? extends ControlItem> items = null;

        if (controlItem instanceof ZoneItem) {
            items = ((ZoneItem) controlItem).getChildren();
        } else if (controlItem instanceof DeviceItem) {
            items = ((DeviceItem) controlItem).getFunItems();
        }

        // Returning null leaves the fragment without a view. This happens, for example, for a
        // device with no function items or for a control item that is neither a zone nor a device.
        if (CollectionUtils.isEmpty(items)) {
            return null;
        }

        View mainView = null;

        // More than eight items use the plain layout, and eight or fewer use the centered one.
        if (items.size() > 8) {
            mainView = inflater.inflate(R.layout.control_content_fragment, container, false);
        } else {
            mainView = inflater.inflate(R.layout.control_content_center_fragment, container, false);
        }
        ViewGroup controlRowContainer = mainView.findViewById(R.id.controlRowContainer);

        createControls(inflater, controlRowContainer, items);

        return mainView;
    }

    private void createControls(LayoutInflater inflater, ViewGroup controlRowContainer, List<? extends ControlItem> items) {

        // rowView is non-null only while the current row's right slot is still open for the next
        // item.
        View rowView = null;

        for (int i = 0 ; i < items.size(); i++) {

            ControlItem item = items.get(i);

            // 创建行
            if (rowView == null) {

                rowView = inflater.inflate(R.layout.control_row, null);
                controlRowContainer.addView(rowView);

                Button leftBtn = rowView.findViewById(R.id.controlRowLeft);
                leftBtn.setText(tranditionalText(item.getDisplayName()));
                leftBtn.setTag(item);
                leftBtn.setOnClickListener(this);

                // A row is closed with a single button when the item asks for its own row or is
                // the last item. For example, five plain items give rows [1,2], [3,4] and [5],
                // with the last row's right button removed. isOneCol is checked only for an item
                // that starts a row.
                if (item.isOneCol() || i == items.size() - 1) {
                    // 一行一个按钮
                    if (rowView instanceof ViewGroup) {

                        ((ViewGroup)rowView).removeView(rowView.findViewById(R.id.controlRowRight));
                    } else {
                        continue;
                    }
                } else {
                    // 下一项放在本行右侧
                    continue;
                }

            } else {
                // This right button belongs to the row opened by the previous item, so filling it
                // completes that row.
                Button rightBtn = rowView.findViewById(R.id.controlRowRight);

                rightBtn.setText(tranditionalText(item.getDisplayName()));
                rightBtn.setOnClickListener(this);
                rightBtn.setTag(item);
            }

            // Reached once a row is complete, so the next item opens a new row.
            rowView = null;
        }

    }

    @Override
    public void onClick(View v) {
        // The tag set in createControls carries the item behind the pressed button.
        Object obj = v.getTag();
        if (obj instanceof ZoneItem) {
            ZoneItem zone = (ZoneItem) obj;

            if (mainActivity == null) {
                logger.error("main activity is null");
                return;
            }
        } else if (obj instanceof DeviceItem) {

            DeviceItem device = (DeviceItem) obj;
            if (mainActivity == null) {
                logger.error("main activity is null");
                return;
            }
        } else if (obj instanceof FunItem) {
            FunItem fun = (FunItem) obj;
            funItemClick(fun);
        }
    }

    private void funItemClick(FunItem funItem) {
        try {
            PointItem pointItem = funItem.getPointItem();

            // Without a point nothing can be sent. The SystemException is caught below and its
            // message is shown to the user.
            if (pointItem == null) {
                logger.error("控件{}没有点位信息", funItem.uniqueName());
                throw new SystemException(String.format("控件%s没有点位信息", funItem.uniqueName()));
            }

            // The step types ask the point for its next or previous value, send it, and then store
            // it as the current value so the next press moves on from there. The set type sends
            // the fixed value and leaves the current value as it is.
            if (funItem.funTypeInc()) {
                int cmd = pointItem.nextValue();
                sendControlCommand(pointItem, cmd);

                pointItem.setCurrentValue(cmd);
            } else if (funItem.funTypeDec()) {
                int cmd = pointItem.preValue();
                sendControlCommand(pointItem, cmd);

                pointItem.setCurrentValue(cmd);
            } else if (funItem.funTypeSetP()) {
                sendControlCommand(pointItem, funItem.getSetValue());
            } else {
                // An unknown type, including the default 0, is reported the same way as a missing
                // point.
                throw new SystemException(String.format("功能类型%d错误", funItem.getFunType()));
            }
        } catch (SystemException e) {
            tipError(e.getMessage());
            logger.error(e.getMessage(), e);
        } catch (Exception e) {
            tipError("处理出错");
            logger.error("处理出错", e);
        }
    }

    private void sendControlCommand(PointItem pointItem, int cmd) {
        if (mainActivity == null) {
            logger.error("main Activity is null");
            return;
        }
    }

    @Override
    protected int getLayout() {
        return 0;
    }

    @Override
    protected void initWidgets(View view) {

    }
}
