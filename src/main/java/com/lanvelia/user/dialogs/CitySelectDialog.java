/*
 * Bottom-anchored dialog that picks an address in three steps from a JSON dataset, which CityUtils
 * supplies and Gson parses into Allsite. onCreate first flattens that dataset into three
 * index-aligned name lists, then wires the header labels and a RecyclerView. The adapter callback
 * moves state from DISTRICT to TOWN to VILLAGE, saving each chosen position and returning the next
 * level's names. The third pick builds the address, hands it and the chosen objects to the
 * listener, and dismisses. Tapping a header label rolls the selection back to that level.
 */
package com.lanvelia.user.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lanvelia.user.R;
import com.lanvelia.user.adapter.CitySelectAdapter;
import com.lanvelia.user.beans.Allsite;
import com.lanvelia.user.beans.AllsiteItem;
import com.lanvelia.user.beans.City;
import com.lanvelia.user.beans.CityX;
import com.lanvelia.user.utils.CityUtils;

import java.util.ArrayList;
import java.util.List;

public class CitySelectDialog extends Dialog implements View.OnClickListener{

    /**
     * Receives the finished choice; it is called only from the third-level branch of the adapter
     * callback, just before dismiss.
     */
    private onChooseVillageListener onChooseVillageListener;

    private RecyclerView dialog_recyclerView;
    private CitySelectAdapter adapter;
    private Context context;

    private TextView tv_District,tv_Town,tv_Village;//区域、城镇、乡村

    private static final int DISTRICT = 1;//选择省
    private static final int TOWN = 2;//选择城市
    private static final int VILLAGE = 3;//选择地区
    /**
     * The adapter callback advances it one level per pick, and the header taps in onClick set it
     * back.
     */
    private int state = DISTRICT;//默认状态为选择省

    private Allsite allsite;
    /**
     * The lists are index-aligned with allsite: list_Town_byDistrict.get(i) holds the second-level
     * names under list_District.get(i), and list_Village_byDistrict.get(i).get(j) holds the
     * third-level names under that entry's j-th child.
     */
    private List<String> list_District = new ArrayList<>();//存储省
    private List<List<String>> list_Town_byDistrict = new ArrayList<>();//用于存储城市(用省分类)
    private List<List<List<String>>> list_Village_byDistrict = new ArrayList<>();//用于存储地区(用城市分类)

    /**
     * These are the positions saved by the first two picks; the third pick and the second-level
     * header tap read them to find the right sublists.
     */
    private int DistrictSwitch = 0;//区的段位
    private int TownSwitch = 0;//城的段位

    public CitySelectDialog(Context context,onChooseVillageListener onChooseVillageListener) {
        super(context, R.style.Dialog);

        this.context = context;
        this.onChooseVillageListener = onChooseVillageListener;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_selectvillage);
        this.setCanceledOnTouchOutside(false);

        // initData must run first, because init hands list_District to the adapter and the first
        // level must already be filled when it is shown.
        initData();
        init();

    }


    /**初始化数据
     *
     */
    private void initData() {

        allsite = new Gson().fromJson(CityUtils.getJson(context),Allsite.class);

        for(AllsiteItem item : allsite){//取出allSite中所有的类，称为“省份”

            list_District.add(item.getName());//为了在页面显示，所以也需要单独添加到列表中

            List<String> Town_byDistrict = new ArrayList<>();//每到一个省份，初始化对应的城市数据表
            List<List<String>> cityList_Village_byDistrict = new ArrayList<>();//每到一个省份，初始化对应的各城市地区数据表


            // Each loop appends in source order, and every per-item list is added only after its
            // item is finished, so list positions match the indices used on allsite at the third
            // pick.
            for(City city : item.getCityList()){
                Town_byDistrict.add(city.getName());//如果到了一个省份，那么会有allsite中的cityList（）中存储的城市

                List<String> cityList_village = new ArrayList<>();//地区数据表

                for(CityX x : city.getCityList()){
                    cityList_village.add(x.getName());
                }

                cityList_Village_byDistrict.add(cityList_village);
            }

            list_Village_byDistrict.add(cityList_Village_byDistrict);
            list_Town_byDistrict.add(Town_byDistrict);
        }

    }

    private void init() {

        tv_District = (TextView) findViewById(R.id.dialog_District);
        tv_Town = (TextView) findViewById(R.id.dialog_Town);
        tv_Village = (TextView) findViewById(R.id.dialog_Village);

        tv_District.setOnClickListener(this);
        tv_Town.setOnClickListener(this);
        tv_Village.setOnClickListener(this);

        LinearLayoutManager manager = new LinearLayoutManager(context);//recycleView管理器
        manager.setOrientation(LinearLayoutManager.VERTICAL);

        dialog_recyclerView = (RecyclerView) findViewById(R.id.dialog_recycler);
        dialog_recyclerView.setLayoutManager(manager);
        adapter = new CitySelectAdapter(context, list_District,new CitySelectAdapter.tvOnclickListener() {

            @Override
            public List<String> onclick(String value,int position) {

                // Example: picking position 2 first stores DistrictSwitch = 2 and returns that
                // entry's second-level names. Picking position 0 next stores TownSwitch = 0 and
                // returns list_Village_byDistrict.get(2).get(0).
                switch (state){
                    case DISTRICT:
                        tv_District.setText(value);
                        tv_District.setTextColor(Color.parseColor("#269fef"));
                        tv_Town.setVisibility(View.VISIBLE);
                        state = TOWN;
                        DistrictSwitch = position;//记住选择的省份
                        return list_Town_byDistrict.get(position);
                    case TOWN:
                        tv_Town.setText(value);
                        tv_Town.setTextColor(Color.parseColor("#269fef"));
                        tv_Village.setVisibility(View.VISIBLE);
                        state = VILLAGE;
                        TownSwitch = position;//记住城市
                        return list_Village_byDistrict.get(DistrictSwitch).get(position);

                }
                // Both switch cases return, so this branch runs only for the third pick, when
                // state is already VILLAGE.
                if(state == VILLAGE){//选中了地区也就相当于选择了地址.所以记得把相关的数据存入

                    tv_Village.setText(value);
                    tv_Village.setTextColor(Color.parseColor("#269fef"));
                    AllsiteItem item = allsite.get(DistrictSwitch);
                    City city = allsite.get(DistrictSwitch).getCityList().get(TownSwitch);
                    CityX cityX = allsite.get(DistrictSwitch).getCityList().get(TownSwitch).getCityList().get(position);
                    // The three chosen names are joined by single spaces, for example "A B C".
                    String address = allsite.get(DistrictSwitch).getName() + " " + allsite.get(DistrictSwitch).getCityList().get(TownSwitch).getName() + " "
                            + allsite.get(DistrictSwitch).getCityList().get(TownSwitch).getCityList().get(position).getName();

                    onChooseVillageListener.onChoose(address,item,city,cityX);

                    CitySelectDialog.this.dismiss();
                }
                return null;
            }
        });

        dialog_recyclerView.setAdapter(adapter);

    }

    @Override
    public void show() {
        super.show();
        // After showing, the window is pinned to the bottom edge at full width and content height,
        // and the decor view's padding is cleared.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setAttributes(params);

    }

    @Override
    public void onClick(View v) {

        // First-level header: resets all labels to their prompts in black, hides the lower two
        // levels and rebinds the first-level names.
        if(v.getId() == R.id.dialog_District){//省
            tv_District.setTextColor(Color.BLACK);
            tv_Town.setTextColor(Color.BLACK);
            tv_Village.setTextColor(Color.BLACK);
            tv_District.setText("请选择省份信息");
            tv_Town.setText("请选择城市信息");
            tv_Village.setText("请选择区域信息");
            tv_Town.setVisibility(View.GONE);
            tv_Village.setVisibility(View.GONE);
            state = DISTRICT;
            adapter.bindData(list_District);
            adapter.notifyDataSetChanged();
        }else if (v.getId() == R.id.dialog_Town){//城
            tv_Town.setTextColor(Color.BLACK);
            tv_Village.setTextColor(Color.BLACK);
            tv_Town.setText("请选择城市信息");
            tv_Village.setText("请选择区域信息");
            tv_Village.setVisibility(View.GONE);
            state = TOWN;
            adapter.bindData(list_Town_byDistrict.get(DistrictSwitch));
            adapter.notifyDataSetChanged();

        }


    }

    public interface onChooseVillageListener{//选择完成回调接口

        void onChoose(String address,AllsiteItem item,City city,CityX cityX);//AllsiteItem item,City city,CityX cityX是选择出来的list对象
    }
}
