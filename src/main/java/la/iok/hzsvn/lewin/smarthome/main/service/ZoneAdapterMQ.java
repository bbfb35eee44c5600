/*
 * Lays out its children as cells around the view's center at eleven fixed offsets, and ties them
 * to the zone list from PluginManager. onMeasure derives the cell size from the width, sizes every
 * child to it and fills centers through centerPoint. onLayout then places child i as a square
 * centered on centers.get(i), so a measure pass must come before layout. setText and
 * setOnItemClick each reload the zones and pair child i with zone i, one for the label and one for
 * the click target, and both treat the children as HexagonButton.
 */
package la.iok.hzsvn.lewin.smarthome.main.service;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import la.iok.hzsvn.android.androidutil.SharedPreferenceUtils;
import la.iok.hzsvn.lewin.smarthome.R;
import la.iok.hzsvn.lewin.smarthome.device.model.Zone;
import la.iok.hzsvn.lewin.smarthome.device.view.DeviceControlActivity;
import la.iok.hzsvn.lewin.smarthome.device.view.DeviceTypeActivity;
import la.iok.hzsvn.lewin.smarthome.main.model.HexagonButton;
import la.iok.hzsvn.lewin.smarthome.plugins.service.PluginManager;
import la.iok.hzsvn.lewin.smarthome.tools.AndroidUtils;

public class ZoneAdapterMQ extends ViewGroup {
    private static final String TAG = "ZoneAdapterMQ";
    private Context context;

    // 蜂窝半径
    private int childRadius;
    // 蜂窝直径
    private int childWidth;
    private int childHeight;
    // 中心坐标
    private int centerX;
    private int centerY;

    private int mChildCount;

    /**
     * Zone list last fetched by setText or setOnItemClick; child i stands for zones.get(i).
     */
    private List<Zone> zones;

    // x轴 偏移量（边距）
    private static final int PADDING=10;

    /**
     * 数据规模（几何数量）
     **/
    private static final int RADIUS_COUNT = 7;

    /**
     * Centers from the latest centerPoint call, eleven entries in a fixed order; onLayout reads
     * entry i for child i.
     */
    private ArrayList<CircleCenter> centers = new ArrayList<>(10);

    /**
     * Each constructor keeps the context for the full-screen check, resource strings and starting
     * activities.
     */
    public ZoneAdapterMQ(Context context) {
        super(context);
        this.context = context;
        Log.i(TAG, "ZoneAdapterMQ(context)");
    }

    public ZoneAdapterMQ(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        Log.i(TAG, "ZoneAdapterMQ(context, attrs, defStyle)");
    }

    public ZoneAdapterMQ(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        Log.i(TAG, "ZoneAdapterMQ(context, attrs");
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec){
        //1.获取到layout布局中的模式和尺寸
        int wMode = MeasureSpec.getMode(widthMeasureSpec);
        int wSize = MeasureSpec.getSize(widthMeasureSpec);
        int hMode = MeasureSpec.getMode(heightMeasureSpec);
        int hSize = MeasureSpec.getSize(heightMeasureSpec);
        //2.设置宽高
        setMeasuredDimension(wSize, hSize);
        //中心坐标
        centerX = wSize/2;
        // With a 1080 by 1920 size the center is (540, 960), the radius is 1080/7 = 154 after
        // integer division, and each cell is 308 pixels square; the height plays no part in the
        // cell size.
        centerY = hSize/2;
        //半径
        childRadius = wSize/RADIUS_COUNT;
        //动态计算 尺寸
        childHeight = childWidth = childRadius*2;
        //3. 拿到当前容器布局的子控件总数，然后按蜂窝直径进行测量
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            // 计算所有子控件的尺寸
            View childView = getChildAt(i);
            // Every child is measured to the same square cell size, whatever its own layout
            // parameters ask for.
            childView.measure(childWidth, childHeight);
        }
        if (mChildCount!=childCount){
            mChildCount=childCount;
        }
        //6.设置规律数据
        centerPoint(centerX,centerY,childHeight);

        //debug
        Log.i(TAG,"onMeasure()-->[wMode="+wMode+";wSize="+wSize+";hMode="+hMode+";hSize="+hSize+"]");
        //7.调用父类的onMeasure()方法拿到最终的 宽 高
        super.onMeasure(widthMeasureSpec,heightMeasureSpec);
    }

    /**
     * Places each child as a childWidth square centered on its stored point; since childHeight is
     * twice childRadius, the left and top offsets are the same half cell.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int childCount = getChildCount();
        if (childCount>0){
            for (int i = 0; i < childCount; i++) {
                View childView = getChildAt(i);
                // left、top、right、bottom
                int left= (int) (centers.get(i).x-childRadius) ;
                int top=0;
                // E.g. a center of (772.5, 459.5) with radius 154 gives left 618, top 305, right
                // 926 and bottom 613 after truncation.
                top= (int) (centers.get(i).y-childHeight/2);
                int right = left + childWidth;
                int bottom = top + childHeight;
                childView.layout(left,top,right,bottom);
            }
        }
    }


    /**
     * 根据中心坐标和蜂窝尺寸计算每个蜂窝的中心点坐标
     **/
    private void centerPoint(double x, double y, double width){
        // h is the cell diameter and r is h times the square root of 3; every center is the view
        // center plus fixed multiples of h and r, so the pattern scales with the width. E.g. h =
        // 308 gives r ≈ 533.5, and the first entry on an all-screen device lands at x ≈ 540 +
        // 266.7 − 34.2 ≈ 772.5, y = 960 − 500.5 = 459.5.
        double h=width;
        double r=h* Math.sqrt(3);

        //0 infuser
        CircleCenter cache_infuser = new CircleCenter(
                x+r/2-h/9, y-13*h/8
        );

        //1 living_room
        CircleCenter cache_living_room = new CircleCenter(
                x+r/2-h/9, y-h/8
        );

        //2 bedroom
        CircleCenter cache_bedroom = new CircleCenter(
                x+r/2-h/9, y+6*h/8
        );

        //3 kitchen
        CircleCenter cache_kitchen = new CircleCenter(
                x, y+10*h/8 - 2*h/18
        );

        //4 bathroom
        CircleCenter cache_bathroom = new CircleCenter(
                x-r+h/3+h/9, y-17*h/8
        );

        //5 study_room
        CircleCenter cache_study_room = new CircleCenter(
                x-r+h/3+h/9, y-10*h/8
        );

        //6 balcony
        CircleCenter cache_balcony = new CircleCenter(
                x-r/2+h/3, y-13*h/8-h/18
        );

        //7 terrace
        CircleCenter cache_terrace = new CircleCenter(
                x-r/2+h/3, y-h/8
        );

        //8 scenario_model
        CircleCenter cache_scenario_model = new CircleCenter(
                x-r+h/3+h/9, y+3*h/8-h/18
        );

        //9 intelligent_gateway
        CircleCenter cache_intelligent_gateway = new CircleCenter(
                x-r+h/3+h/9, y+15*h/8
        );

        //10 his_space_ambient_lamp
        CircleCenter cache_his_space_ambient_lamp = new CircleCenter(
                x+r/2-h/9, y+19*h/8
        );

        // Otherwise the positions are recomputed with the same horizontal offsets, most of them
        // one eighth of a cell lower than the all-screen set.
        if (!AndroidUtils.isAllScreenDevice(this.context)) {
            //0 infuser
            cache_infuser = new CircleCenter(
                    x+r/2-h/9, y-12*h/8
            );

            //1 living_room
            cache_living_room = new CircleCenter(
                    x+r/2-h/9, y
            );

            //2 bedroom
            cache_bedroom = new CircleCenter(
                    x+r/2-h/9, y+7*h/8
            );

            //3 kitchen
            cache_kitchen = new CircleCenter(
                    x, y+11*h/8 - 2*h/18
            );

            //4 bathroom
            cache_bathroom = new CircleCenter(
                    x-r+h/3+h/9, y-16*h/8
            );

            //5 study_room
            cache_study_room = new CircleCenter(
                    x-r+h/3+h/9, y-9*h/8
            );

            //6 balcony
            cache_balcony = new CircleCenter(
                    x-r/2+h/3, y-12*h/8-h/18
            );

            //7 terrace
            cache_terrace = new CircleCenter(
                    x-r/2+h/3, y+h/18
            );

            //8 scenario_model
            cache_scenario_model = new CircleCenter(
                    x-r+h/3+h/9, y+4*h/8-h/36
            );

            //9 intelligent_gateway
            cache_intelligent_gateway = new CircleCenter(
                    x-r+h/3+h/9, y+16*h/8
            );

            //10 his_space_ambient_lamp
            cache_his_space_ambient_lamp = new CircleCenter(
                    x+r/2-h/9, y+20*h/8
            );
        }

        // Clearing first keeps the list at eleven entries across repeated measure passes; the add
        // order below decides which child gets which point.
        centers.clear();

        centers.add(cache_infuser);
        centers.add(cache_living_room);
        centers.add(cache_bedroom);
        centers.add(cache_kitchen);
        centers.add(cache_bathroom);
        centers.add(cache_study_room);
        centers.add(cache_balcony);
        centers.add(cache_terrace);
        centers.add(cache_scenario_model);
        centers.add(cache_intelligent_gateway);
        centers.add(cache_his_space_ambient_lamp);
    }

    /**
     * 设定事件
     */
    public void setOnItemClick(){
        // Binds child i to zone i for every index below the smaller of the child count and the
        // zone count; the zone name is captured when the listener is made.
        zones = PluginManager.getInstance().getZoneDevices();

        int childCount = getChildCount();
        int count = zones.size();
        // With at least as many children as zones, the extra children keep whatever listener they
        // had.
        if(childCount >= count){
            for(int i = 0; i < childCount; i++){
                if(i < zones.size()){
                    String zoneName = zones.get(i).getName();
                    ((HexagonButton)this.getChildAt(i)).setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The preference is read on every click, and a missing value counts as
                            // false, which opens the device control screen.
                            String key = context.getString(R.string.systemSetKeyShowDeviceType);
                            Boolean showDeviceType = SharedPreferenceUtils.getSharedPreferences(context,key,Boolean.class);

                            if (null == showDeviceType || !showDeviceType) {
                                Intent intent = new Intent(context, DeviceControlActivity.class);
                                intent.putExtra("zoneName",zoneName);
                                context.startActivity(intent);
                            } else {
                                Intent intent = new Intent(context, DeviceTypeActivity.class);
                                intent.putExtra("zoneName",zoneName);
                                context.startActivity(intent);
                            }
                        }
                    });
                }
            }
        }else{
            for(int i = 0; i < childCount; i++){
                // Here zones outnumber children, so every index below childCount has a zone.
                String zoneName = zones.get(i).getName();
                ((HexagonButton)this.getChildAt(i)).setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String key = context.getString(R.string.systemSetKeyShowDeviceType);
                        Boolean showDeviceType = SharedPreferenceUtils.getSharedPreferences(context,key,Boolean.class);

                        if (null == showDeviceType || !showDeviceType) {
                            Intent intent = new Intent(context, DeviceControlActivity.class);
                            intent.putExtra("zoneName",zoneName);
                            context.startActivity(intent);
                        } else {
                            Intent intent = new Intent(context, DeviceTypeActivity.class);
                            intent.putExtra("zoneName",zoneName);
                            context.startActivity(intent);
                        }
                    }
                });
            }
        }
    }

    /**
     * Labels each child from the zone at the same index; a null or empty zone list leaves all
     * children unchanged.
     */
    public void setText(){
        zones = PluginManager.getInstance().getZoneDevices();

        if(zones != null && zones.size() > 0){
            int childCount = getChildCount();
            int count = zones.size();
            if(childCount >= count){
                for(int i = 0; i < childCount; i++){
                    // Children past the end of the zone list become INVISIBLE, so they still keep
                    // their place in the layout.
                    if (i >= zones.size()) {
                        ((HexagonButton)this.getChildAt(i)).setVisibility(View.INVISIBLE);
                    } else if (zones.get(i).getNameEn() != null && zones.get(i).getNameEn().length() > 0) {
                        ((HexagonButton)this.getChildAt(i)).setTextString(zones.get(i).getNameEn() + "\n" + zones.get(i).getName());
                    } else {
                        ((HexagonButton)this.getChildAt(i)).setTextString(zones.get(i).getName());
                    }
                }
            } else{
                // With fewer children than zones, zones past the child count get no cell, and the
                // English and plain names go to the two-argument setTextString instead of one
                // joined string.
                for (int i = 0; i < childCount; i++) {
                    if (zones.get(i).getNameEn() != null && zones.get(i).getNameEn().length() > 0) {
                        ((HexagonButton)this.getChildAt(i)).setTextString(zones.get(i).getNameEn(), zones.get(i).getName());
                    } else {
                        ((HexagonButton)this.getChildAt(i)).setTextString(zones.get(i).getName());
                    }
                }
            }
        }
    }


    /**
     * 获取radius半径上的几何数量
     */
    private int getCircleCount(int radius){
        // Ring 0 is the single center cell and ring n holds 6n cells, so rings 0, 1 and 2 hold 1,
        // 6 and 12.
        if(radius == 0){
            return 1;
        }else{
            return 6 * radius;
        }
    }

    /**
     * 根据顺序获取属于第几个半径
     */
    private int getCircleIndex(int index){
        // Returns the first ring i whose running total 3·i·(i+1) reaches index; (1 + i) * i is
        // always even, so the division is exact. E.g. index 7 passes ring 1 (6) and stops at ring
        // 2 (18), while index 0 returns 0.
        for(int i = 0;; i++){
            if(index <= (1 + i)* i / 2 * 6){
                return i;
            }
        }
    }

    /**
     * 缓存每个蜂窝的中心坐标
     **/
    class CircleCenter{
        /**缓存蜂窝x坐标**/
        double x;
        /**缓存蜂窝y坐标**/
        double y;
        public CircleCenter(double x,double y){
            this.x=x;
            this.y=y;
        }
    }
}
