/*
 * Shows a two-pane picker dialog of economic indicators grouped by region. The key passed in
 * decides which group labels fill the left list, and which name table and code arrays serve the
 * right list. onCreate inflates the layout and fills the left list, then selectDefult pre-selects
 * group 0 and shows its items. Tapping a left row rebuilds the right list for that group and
 * installs a new item listener. Tapping a right item resolves a string code, from a parallel key
 * array or a fixed literal, hands it to OnSureClickListener.getarry and dismisses the dialog.
 */
package com.fx168.anxin.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.fx168.anxin.R;
import com.fx168.anxin.adapter.MyAdapter;
import com.fx168.anxin.adapter.SubAdapter;

public class MyDialog extends Dialog {
    /**
     * listView holds the group labels and subListView holds the items of the selected group; both
     * are looked up in init, so they are null until onCreate has run.
     */
    private MyindexListView listView,subListView;
    private MyAdapter myAdapter;
    private SubAdapter subAdapter;
    /**
     * Region selector read by onCreate and by both item handlers. 0, 1 and 8 get their own label
     * arrays, 3 and 9 share arryrusi, and every other value falls back to arryjeap for the left
     * list.
     */
    int key=0;
    String[] chinaindex = { "经济指标" };
    /**
     * Paired by index with chinarry, so both arrays must keep the same order and length. For
     * example, position 4, "居民消费价格指数(CPI)", sends "4077".
     */
    String[] chinarrykey={"4403","9112","4081","8672","4077","4104","4078","4079","4090","4080","8608","4086","4088","4093","4094","8800","4102"};
    String[] chinarry = { "国内生产总值(季)", "国内生产总值年率(季)", "工业品出厂价格指数(PPI)","工业品出厂价格指数年率" ,"居民消费价格指数(CPI)", "居民消费价格指数年率", "外汇储备(年)", "外汇储备(月总)", "外汇储备(月增)", "制造业采购经理人指数(PMI)", "汇丰中国制造业PMI", "贸易账(月)", "外商直接投资(月)", "广义货币供应量M2","狭义货币供应量M1","流通中货币供应量M0","社会消费品零售总额(月)"};
    /**
     * Has a single row because the China left list has only one label, which is why the China item
     * handler never checks the group index.
     */
    String[][] chinacities={chinarry};
    String[] arryusa= {"经济指标","重点利率","资金流向" };
    /**
     * Paired by index with usaarry and used only for group 0; groups 1 and 2 of this region send
     * fixed codes instead.
     */
    String[] usaarrykey={"8637","9105","4001","8639","4034","8652","8653","8655","4004","4005","4033","4400","4402","4009","8656","4010","8635","9106","4011","8657","8658","4012","4013","4014","4018","4019","4021","4022","4006","8659"};

    String[] usaarry= {"未季调消费者物价指数年率","季调后消费者物价指数月率","消费者物价指数(CPI)","未季调核心消费者物价指数年率","季调后生产者物价指数(PPI)","季调后生产者物价指数月率","未季调生产者物价指数年率","季调后核心生产者物价指数年率","名义国内生产总值(年化)","名义国内生产总值(年)","实际国内生产总值年化季率","实际国内生产总值(年化)","实际国内生产总值(年)","季调后非农就业人数","季调后非农就业人数变动","失业率","ADP就业人数","ADP就业人数变动","季调后零售销售","零售销售月率","核心零售销售月率","工业产出","ISM制造业指数","ISM非制造业指数","新屋销售","成屋销售","密歇根大学消费者信心指数","贸易帐(月)","EIA原油库存(不包括战略石油储备)","周度初请失业金人数"};
    /**
     * Row order must match arryusa: row i is the right-hand list shown when left position i is
     * selected.
     */
    String[][] usacities={usaarry,{"联邦基金基准利率"},{"净资本流入"}};
    String[] arryjeap= {"经济指标","重点利率" };
    String[] jeaparrykey={"4039","8660","8661","4061","4063","9033","4047","4046","4045","9025","4057","4060","4049","4050","4062","8552","8553","4064","4065","4066","4067"};

    String[] jeaparry= { "全国消费者物价指数（CPI）", "全国消费者物价指数年率", "全国核心消费者物价指数年率", "贸易帐(月)", "零售销售(月)", "零售销售年率", "季调后经常帐", "整体机械订单", "核心机械订单(除船舶和电力)", "工业产出", "失业率", "内阁府消费者信心指数(月)", "名义国内生产总值(季)", "实际国内生产总值(季)", "国内生产总值年化季率", "名义国内生产总值(年)", "实际国内生产总值(年)", "短观景气判断指数(大型制造业)", "短观景气判断指数(大型非制造业)", "短观景气判断指数(小型制造业)", "短观景气判断指数(小型非制造业)" };
    String[][] jeapcities={jeaparry,{"无担保隔夜拆借利率"}};

    String[] arryrusi= {"重点利率"};
    /**
     * Used for key 3, whose only item always sends "9056" whatever position is tapped.
     */
    String[][]rusicities={{"3M LIBOR目标利率"}};
    String[] arrygod={"交易所公告","黄金ETF","白银ETF" };
    /**
     * Serves group 0 by index against godarry, while godarrykey1 serves group 1 against godarry1;
     * group 2 sends the fixed "4238".
     */
    String[] godarrykey={"9120","9121","9122","9123","9124","9125","9126","9127","9128","9129","9130","9131","9132","9133","9134","9135"};
    String[] godarry= { "上海金交所Au(T+D)日均成交量", "上海金交所Au(T+D)月累计成交量", "上海金交所Ag(T+D)日均成交量", "上海金交所Ag(T+D)月累计成交量", "上海金交所黄金合计日均成交量", "上海金交所黄金合计月累计成交量", "上海金交所白银合计日均成交量", "上海金交所白银合计月累计成交量","上海金交所Au(T+D)日均成交额","上海金交所Au(T+D)月累计成交额","上海金交所Ag(T+D)日均成交额","上海金交所Ag(T+D)月累计成交额","上海金交所黄金合计日均成交额","上海金交所黄金合计月累计成交额","上海金交所白银合计日均成交额","上海金交所白银合计月累计成交额" };
    String[] godarrykey1={"4235","8609","8610"};

    String[] godarry1={"SPDR ETF黄金持有量(吨)","全球主要黄金ETFs持金总量（日）","全球主要黄金ETFs持金总量（周）"};
    String[][] godcities={godarry,godarry1,{"iShares白银ETF白银持有量(吨)"}};
    String[] englendkey={"9114","9115","4116","8808","4119","8809","4126","9136","9137","4120","4121","4127","4124","4125","8649","8801","8802","8814","4122","4123","4117","4118"};

    String[] englendarry= { "消费者物价指数年率", "消费者物价指数月率", "消费者物价指数(CPI)", "核心消费者物价指数月率", "零售物价指数(RPI)", "核心零售物价指数", "季调后零售销售指数(2008=100)", "季调后零售销售年率", "季调后零售销售月率", "PPI输出物价指数(未季调)", "PPI输入物价指数(未季调)","季调后失业率","制造业PMI","服务业PMI","工业产出","CBI工业订单预期差值","CBI零售销售差值","商品贸易帐","经常帐(季)","经常帐(年)","国内生产总值(季)","国内生产总值(年)" };
    String[][] englendcities={englendarry,{"无官方银行利率"}};
    String[] canadakey={"9118","4155","9119","4156","8646","8647","9016","4154","8648","8645","4152","9019","4153","8673"};

    String[] canadaarry= {"消费者物价指数年率", "消费者物价指数(CPI)", "核心消费者物价指数年率", "核心消费者物价指数", "季调后零售销售", "季调后核心零售销售", "原材料物价指数", "工业品物价指数(IPPI)", "贸易帐", "季调后失业率", "Ivey采购经理人指数", "季调后经常帐(季)", "国内生产总值(月)", "国内生产总值(季)" };
    String[][] canadacities={canadaarry,{"隔夜目标利率"}};
    String[] australiakey={"8927","8928","8925","8926","8640","8644","8641","9013","8923","8924"};

    String[] australiaarry= { "消费者物价指数季率", "消费者物价指数年率", "生产者物价指数季率", "生产者物价指数年率", "季调后失业率","季调后零售销售","季调后商品与服务贸易帐","季调后经常帐","国内生产总值季率","国内生产总值年率"};
    String[][]australiacities={australiaarry,{"现金利率"}};
    String[] eurokey={"4181","9107","4182","9108","4183","4184","4185","4186","4187","4188","4650","8651","8797","8798","4190","4191","91111","4189"};

    String[] euroarry= { "调和消费者物价指数(HICP)", "调和消费者物价指数年率", "核心消费者物价指数", "核心消费者物价指数年率", "制造业PMI", "服务业PMI", "季调后失业率", "零售销售指数", "零售销售月率", "零售销售年率", "生产者物价指数", "工业产出", "季调后贸易帐", "季调后经常帐", "名义国内生产总值(季)", "名义国内生产总值年率(季)", "名义国内生产总值季率", "名义国内生产总值(年)" };
    String[][] eurocities={euroarry,{"在融资利率"}};

    /**
     * Used for key 9; its single item always sends "9064".
     */
    String[][] newzealangcities={{"官方现金利率"}};

    Context context;
    /**
     * Must be set before any item is tapped, because every item handler calls getarry on it
     * directly.
     */
    public OnSureClickListener mListener;


    /**
     * Only stores the arguments; no views exist until onCreate inflates the layout.
     */
    public MyDialog(Context context, int theme, OnSureClickListener listener,int key) {
        super(context, theme);

        this.context=context;
        this.key=key;
        mListener=listener;
    }
    /** Create the MyDialog for current activity  */
    public MyDialog(Context context, OnSureClickListener listener,int key) {
        // Same as the themed constructor but uses the default dialog theme.
        super(context);
        this.context=context;
        this.key=key;
        mListener=listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before init, since findViewById only finds the two lists once this layout is
        // set.
        setContentView(R.layout.activity_main);
        init();

        // Keys 2, 4, 5, 6, 7 and any unlisted value get arryjeap's two labels "经济指标" and "重点利率".
        // For example, key 4 therefore shows two rows, matching the two rows of englendcities.
        if(this.key==0){
            myAdapter = new MyAdapter(context, arryusa);
        }else if(this.key==1){
            myAdapter = new MyAdapter(context, chinaindex);
        }else if(this.key==8){
            myAdapter = new MyAdapter(context, arrygod);
        }else if(this.key==9||this.key==3){
            myAdapter = new MyAdapter(context, arryrusi);
        }else{
            myAdapter = new MyAdapter(context, arryjeap);
        }
        listView.setAdapter(myAdapter);
        // Needs myAdapter assigned and subListView found, so it must run after setAdapter and
        // init; otherwise it dereferences null.
        selectDefult();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override public void onItemClick(AdapterView<?> parent, View view,
                                              final int location, long id) {
                // Marks the tapped row in the adapter, and the invalidate call forces the list to
                // redraw the highlight.
                myAdapter.setSelectedPosition(location);
                myAdapter.notifyDataSetInvalidated();
                // Same key-to-table mapping as selectDefult, but the row passed in is the tapped
                // group location rather than 0.
                switch (key) {
                    case 0:
                        subAdapter = new SubAdapter(context, usacities,location);
                        break;
                    case 1:
                        subAdapter = new SubAdapter(context, chinacities,location);
                        break;
                    case 2:
                        subAdapter = new SubAdapter(context, jeapcities,location);
                        break;
                    case 3:
                        subAdapter = new SubAdapter(context, rusicities,location);
                        break;
                    case 4:
                        subAdapter = new SubAdapter(context, englendcities,location);
                        break;

                    case 5:
                        subAdapter = new SubAdapter(context, canadacities,location);
                        break;

                    case 6:
                        subAdapter = new SubAdapter(context, australiacities,location);
                        break;

                    case 7:
                        subAdapter = new SubAdapter(context, eurocities,location);
                        break;

                    case 8:
                        subAdapter = new SubAdapter(context, godcities,location);
                        break;

                    case 9:
                        subAdapter = new SubAdapter(context, newzealangcities,location);
                        break;
                    default:
                        subAdapter = new SubAdapter(context, usacities,location);
                        break;
                }
                subListView.setAdapter(subAdapter);
                // Replaces the listener set by selectDefult. The final location is captured so the
                // item handler knows which group's codes to use.
                subListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        System.out.println("内部");
                        switch (key) {
                            case 0:
                                // Example: key 0, left row 1 ("重点利率"), right position 0
                                // ("联邦基金基准利率") reaches the next test and sends "4240".
                                if(location==0){
                                    mListener.getarry(usaarrykey[position]);
                                }
                                if(location==1){
                                    mListener.getarry("4240");
                                }
                                if(location==2){
                                    mListener.getarry("8066");
                                }
                                break;
                            case 1:
                                // No location test here, because China has only group 0.
                                mListener.getarry(chinarrykey[position]);
                                break;
                            case 2:
                                if(location==0){
                                    mListener.getarry(jeaparrykey[position]);
                                }
                                if(location==1){
                                    mListener.getarry("4242");
                                }
                                break;
                            case 3:

                                    // Key 3 ignores both location and position; any item sends
                                    // this single code.
                                    mListener.getarry("9056");

                                break;
                            case 4:
                                if(location==0){
                                    mListener.getarry(englendkey[position]);
                                }
                                if(location==1){
                                    mListener.getarry("4256");
                                }
                                break;
                            case 5:
                                if(location==0){
                                    mListener.getarry(canadakey[position]);
                                }
                                if(location==1){
                                    mListener.getarry("4257");
                                }

                                break;
                            case 6:
                                if(location==0){
                                    mListener.getarry(australiakey[position]);
                                }
                                if(location==1){
                                    mListener.getarry("4258");
                                }
                                break;
                            case 7:
                                if(location==0){
                                    mListener.getarry(eurokey[position]);
                                }
                                if(location==1){
                                    mListener.getarry("4259");
                                }
                                break;
                            case 8:
                                if(location==0){
                                    mListener.getarry(godarrykey[position]);
                                }
                                if(location==1){
                                    // Example: key 8, left row 1, right position 2
                                    // ("全球主要黄金ETFs持金总量（周）") sends godarrykey1[2], which is "8610".
                                    mListener.getarry(godarrykey1[position]);
                                }
                                if(location==2){
                                    mListener.getarry("4238");
                                }
                                break;

                            case 9:
                                    mListener.getarry("9064");
                                break;

                            default:
                                // Unlisted keys index usaarrykey by position, matching the
                                // usacities table used for them above.
                                mListener.getarry(usaarrykey[position]);
                                break;
                        }
                        // Runs after the callback, so each item tap delivers exactly one code and
                        // then closes the dialog.
                        dismiss();
                    }
                });
            }
        });
    }




    /**
     * Finds both lists in the inflated layout; casts to MyindexListView, so the layout's views
     * must be of that type.
     */
    private void init() {
        listView = (MyindexListView) findViewById(R.id.listView);
        subListView = (MyindexListView) findViewById(R.id.subListView);
        System.out.println("key"+key);
    }



    /**
     * Mirrors the left-row click path for group 0. Its item listener indexes each region's group-0
     * code array by position without checking a group. It stays in effect only until the user taps
     * a left row, which installs the location-aware listener.
     */
    private void selectDefult(){
        myAdapter.setSelectedPosition(0);
        myAdapter.notifyDataSetInvalidated();
        switch (key) {
            case 0:
                subAdapter = new SubAdapter(context, usacities,0);
                break;
            case 1:
                subAdapter = new SubAdapter(context, chinacities,0);
                break;
            case 2:
                subAdapter = new SubAdapter(context, jeapcities,0);
                break;
            case 3:
                subAdapter = new SubAdapter(context, rusicities,0);
                break;
            case 4:
                subAdapter = new SubAdapter(context, englendcities,0);
                break;

            case 5:
                subAdapter = new SubAdapter(context, canadacities,0);
                break;

            case 6:
                subAdapter = new SubAdapter(context, australiacities,0);
                break;

            case 7:
                subAdapter = new SubAdapter(context, eurocities,0);
                break;

            case 8:
                subAdapter = new SubAdapter(context, godcities,0);
                break;

            case 9:
                subAdapter = new SubAdapter(context, newzealangcities,0);
                break;
            default:
                subAdapter = new SubAdapter(context, usacities,0);
                break;
        }
        subListView.setAdapter(subAdapter);
        subListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (key) {
                    case 0:
                        mListener.getarry(usaarrykey[position]);
                        break;
                    case 1:
                        mListener.getarry(chinarrykey[position]);
                        break;
                    case 2:
                        mListener.getarry(jeaparrykey[position]);
                        break;
                    case 3:
                        mListener.getarry("9056");
                        break;
                    case 4:
                        mListener.getarry(englendkey[position]);
                        break;
                    case 5:
                        mListener.getarry(canadakey[position]);
                        break;
                    case 6:
                        mListener.getarry(australiakey[position]);
                        break;
                    case 7:
                        mListener.getarry(eurokey[position]);
                        break;
                    case 8:
                        mListener.getarry(godarrykey[position]);
                        break;

                    case 9:
                        mListener.getarry("9064");
                        break;

                    default:
                        mListener.getarry(usaarrykey[position]);
                        break;
                }
                dismiss();
                System.out.println("外部");
            }
        });
    }


    /** Click callback interface  */
    public interface OnSureClickListener {

        /**
         * Receives the code string of the chosen item; the dialog calls it once per item tap, just
         * before dismissing.
         */
        void getarry(String key);

        void getarrys(int i, int k);

        void getarrykey(int key);
    }
}
