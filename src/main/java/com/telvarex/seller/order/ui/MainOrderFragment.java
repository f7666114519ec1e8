/*
 * Hosts a four-page order screen: a ViewPager whose pages show new, pending, finished and refused
 * orders, each page paired with the tab TextView at the same index. onCreateView builds everything
 * in a fixed order: tabs, then the pager with its four lists, then the indicator, then the
 * broadcast receiver. Building the pager sends the first batch of requests through the shared
 * ApiService when the network is up and a shop id is set. Each request passes the Handler and a
 * numeric status code. handleOrderList and handleGroupOrders switch on the same codes to replace
 * or append data in the lists the adapters were built with, then call onRefreshComplete. Page
 * indices and has-more flags are static, and a receiver registered in onCreateView and removed in
 * onDestroy listens for order actions.
 */
package com.telvarex.seller.order.ui;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvarex.seller.R;
import com.telvarex.seller.AppContext;
import com.telvarex.seller.api.ApiService;
import com.telvarex.seller.api.ApiServiceHolder;
import com.telvarex.seller.baseclass.PagingFragment;
import com.telvarex.seller.common.CustomExpandableListView;
import com.telvarex.seller.common.LoadingDialog;
import com.telvarex.seller.common.MyRefreshExpandableListView;
import com.telvarex.seller.common.MyRefreshListView;
import com.telvarex.seller.common.ViewUtils;
import com.telvarex.seller.order.adapter.MyPagerAdapter;
import com.telvarex.seller.order.adapter.OrderExpandableAdapter;
import com.telvarex.seller.order.adapter.OrderListAdapter;
import com.telvarex.seller.order.bean.OrderDetail;
import com.telvarex.seller.order.bean.OrderInfo;
import com.telvarex.seller.personal.helper.PersonalUtils;
import com.telvarex.seller.util.CommonUtils;
import com.telvarex.seller.util.LogUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Status codes used below: 1 and 2 load the first page of new and pending orders, and 5 and 6
 * append further pages. 9 and 10 load the first refused and finished date groups, and 11 and 12
 * append groups. handleOrderList treats 3 and 4 as replacing, and 7 and 8 as appending, the orders
 * of a finished or refused group. 16 requests the order counts.
 */
public class MainOrderFragment extends PagingFragment {

    /** 订单操作返回 **/
    public final static String ACTION_ORDER_BACK = "com.telvarex.seller.order.ui.MainOrderFragment.back";

    /** 订单操作返回详情 */
    public final static String ACTION_ORDER_DETAIL_BACK = "com.telvarex.seller.order.ui.MainOrderFragment.detail_back";

    /** 订单操作拒绝 **/
    public final static String ACTION_ORDER_REFUSE = "com.telvarex.seller.order.ui.MainOrderFragment.refuse";

    /** 订单操作接单 **/
    public final static String ACTION_ORDER_FETCH = "com.telvarex.seller.order.ui.MainOrderFragment.recept";

    /** 订单操作已发货 **/
    public final static String ACTION_ORDER_SENT = "com.telvarex.seller.order.ui.MainOrderFragment.send";

    /** 订单操作已完成 **/
    public final static String ACTION_ORDER_FINISHED = "com.telvarex.seller.order.ui.MainOrderFragment.finished";

    /**
     * Registered in the same IntentFilter as the order actions, so push broadcasts reach the same
     * orderReceiver.
     */
    public static final String ACTION_PUSH_NOTIFICATION = "PUSH_NOTIFICATION";

    /**
     * Label for pager page 0; initViewPager colors it light red as the starting tab.
     */
    private TextView newOrdersTab;

    private View newOrderView;

    /** 新订单头部刷新显示区域的 */
    private View newOrderHeadView;

    /** 新订单列表 */
    MyRefreshListView newOrderListView;

    /** 新订单适配器 */
    private OrderListAdapter newOrderAdapter;

    /**
     * Label for pager page 1.
     */
    private TextView pendingTab;

    /** 待处理适配器 */
    private OrderListAdapter pendingOrderAdapter;

    /** 待处理订单listview */
    MyRefreshListView pendingOrderListView;

    /** 待处理头部刷新显示区域 */
    private View pendingHeadView;

    /**
     * Text inside the pending list's head view; only updateHeadText(1) writes it.
     */
    private TextView pendingInfoText;

    /**
     * Text inside the new-order list's head view; only updateHeadText(0) writes it.
     */
    private TextView newOrderInfoText;

    /** 主页viewpager */
    ViewPager viewPager;

    /** 滚动图片指图器 */
    ImageView bottomLineImage;
    /** 新订单数量 */
    int newOrderCount = 0;

    /** 待处理订单数量 */
    int pendingOrderCount = 0;

    /** 已完成订单数量 */
    int finishedOrderCount = 0;

    /** 未接单订单数量 */
    int noOrderCount = 0;

    /** 已完成订单列表 */
    MyRefreshExpandableListView finishedExpandableList;
    /** 已完成订单适配器 */
    private OrderExpandableAdapter finishedGroupAdapter;

    /** 未接单订单列表 */
    MyRefreshExpandableListView noOrderExpandableList;
    /** 未接单订单适配器 */
    private OrderExpandableAdapter noOrderGroupAdapter;

    /** key：tab文字数组 */
    List<TextView> tabViews = new ArrayList<TextView>();

    /** tab宽度 */
    int tabWidth;

    /** 第一个tab和第二个tab的偏移量 */
    int secondTabOffset;

    /** 第一个tab和第三个tab的偏移量 */
    int thirdTabOffset;

    /** 当前tab显示 */
    int currentTab = 0;

    /**
     * Root of pager page 1; initPendingOrderList looks up the pending list inside it.
     */
    private View pendingOrderView;

    /**
     * Root of pager page 3, the last page, even though it is inflated third; initNoOrderList looks
     * up the refused list inside it.
     */
    private View canceledOrderView;

    /**
     * Root of pager page 2; initFinishedList looks up the finished list inside it.
     */
    private View finishedOrderView;

    /**
     * The order in which views are added here fixes each page's index in MyPagerAdapter.
     */
    private List pageViews;

    /**
     * Label for pager page 2.
     */
    private TextView finishedTab;

    /**
     * Label for pager page 3.
     */
    private TextView noOrderTab;

    /**
     * The four tab icons are looked up in initIndicator, which runs after initViewPager, so they
     * are still null while the pager and lists are being built.
     */
    ImageView newOrdersIcon;

    ImageView pendingIcon;

    ImageView finishedIcon;

    ImageView noOrderIcon;

    /**
     * Created once in initViewPager over pageViews.
     */
    private MyPagerAdapter pagerAdapter;

    /**
     * Assigned in onCreateView before initViews, because initViewPager can call loadOrders, which
     * uses it right away.
     */
    ApiService orderRequester = null;

    /**
     * Used by initViewPager for the network check that decides whether the first load runs.
     */
    AppContext appContext;

    /**
     * Must be set before initViewPager, which reads a tab color from it.
     */
    Resources resources;

    /**
     * Replaced on every showLoading call; hideLoading sets it to null only when the dialog was
     * still showing.
     */
    private LoadingDialog loadingDialog;

    /**
     * This instance is given to newOrderAdapter and is only changed in place with clear and
     * addAll, so the field always refers to the list the adapter was built with.
     */
    private List newOrderList = new ArrayList();

    private List pendingOrderList = new ArrayList();

    /**
     * Holds the orders of one finished group; handleOrderList copies it into the matching group
     * instead of sharing it.
     */
    private List finishedOrderList = new ArrayList();

    private List noOrderList = new ArrayList();

    /**
     * OrderInfo groups shown by noOrderGroupAdapter; each group's orderNo is compared with the
     * formatted date of its child orders.
     */
    private List noOrderGroups = new ArrayList();

    private List finishedGroups = new ArrayList();

    /**
     * Page indices and "has more" flags are static, so they are shared by every instance of this
     * fragment; loadOrders sets the page indices back to 1 and its replies reset the flags.
     */
    static int newCurrentPage = 1;

    static int sendCurrentPage = 1;

    static boolean hasMoreFinishedOrders = true;

    static boolean hasMoreNoOrders = true;

    static int finishedCurrentPage = 1;

    static int cancelCurrentPage = 1;

    static int finishedGroupPage = 1;

    static int noOrderGroupPage = 1;

    /**
     * Page size for every request, and also the has-more threshold: a group reply of 10 or more
     * entries means another page may exist.
     */
    static final int PAGE_SIZE = 10;

    /**
     * Passed with every ApiService request in this class; it is built from this fragment when the
     * fields are set up, before onCreateView runs.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new OrderHandler(this);

    /**
     * Receives order actions and push notifications sent while the fragment is attached. The
     * receiver is unregistered in onDestroy(), so each register must be matched by that call.
     */
    private void registerOrderReceiver() {
        // One filter covers all seven actions, so a single receiver handles every order action and
        // push notification.
        IntentFilter filter = new IntentFilter();
        filter.addAction(MainOrderFragment.ACTION_ORDER_BACK);
        filter.addAction(MainOrderFragment.ACTION_ORDER_DETAIL_BACK);
        filter.addAction(MainOrderFragment.ACTION_ORDER_REFUSE);
        filter.addAction(MainOrderFragment.ACTION_ORDER_FETCH);
        filter.addAction(MainOrderFragment.ACTION_ORDER_SENT);
        filter.addAction(MainOrderFragment.ACTION_ORDER_FINISHED);
        filter.addAction(MainOrderFragment.ACTION_PUSH_NOTIFICATION);
        // Registered on the host activity, so this must run while the fragment is attached.
        getActivity().registerReceiver(orderReceiver, filter);
    }

    /**
     * Static entry point that takes the fragment as an argument, so code holding only a fragment
     * reference can reach the private handleOrderList.
     */
    static void deliverOrderList(MainOrderFragment fragment, List orders, int status) {
        fragment.handleOrderList(orders, status);
    }

    /**
     * Status codes 1, 2, 3 and 4 replace a list's contents, and 5, 6, 7 and 8 append to it; any
     * other code is ignored.
     */
    private void handleOrderList(List orders, int status) {
        switch (status) {
            case 1:
                // Clearing and refilling, rather than assigning a new list, keeps the instance
                // that newOrderAdapter was built with.
                newOrderList.clear();
                newOrderList.addAll(orders);
                // Shows newOrderCount as it is stored at this moment; this method does not change
                // the count.
                updateHeadText(0);
                // 刷新适配器数据
                refreshNewOrderList();
                break;
            case 2:
                pendingOrderList.clear();
                pendingOrderList.addAll(orders);
                // updateHeadText only acts for 0 or 1. On tab 1 it refreshes the pending text, on
                // tab 0 it refreshes the new-order text, and on tabs 2 and 3 it changes nothing.
                updateHeadText(currentTab);
                // 刷新适配器数据
                refreshPendingOrderList();
                break;
            case 3:
                finishedOrderList.clear();
                finishedOrderList.addAll(orders);
                LogUtils.debug("jdoe", "finishedOrderList==size==" + finishedOrderList.size());
                // With an empty reply the list is still cleared, but no group is updated and
                // neither the adapter nor onRefreshComplete is called.
                if (finishedOrderList.size() > 0) {
                    // Each order gets its note set to the formatted date-time of createTime. Its
                    // productName is overwritten with the formatted date, which then serves as the
                    // key for finding its group.
                    for (int i = 0; i < finishedOrderList.size(); i++) {
                        ((OrderDetail) finishedOrderList.get(i)).setNote(CommonUtils
                                .formatDateTime(((OrderDetail) finishedOrderList.get(i)).getCreateTime()));
                        ((OrderDetail) finishedOrderList.get(i)).setProductName(CommonUtils
                                .formatDate(((OrderDetail) finishedOrderList.get(i)).getCreateTime()));
                    }
                    // 设置groups
                    Iterator iter = finishedGroups.iterator();
                    while (iter.hasNext()) {
                        OrderInfo orderInfo = (OrderInfo) iter.next();
                        // Only the first order's date is compared, so every order in this reply is
                        // filed under the group whose orderNo equals that date string. If the
                        // first order formats to S, each group with orderNo S gets the whole
                        // reply.
                        if (orderInfo.getOrderNo().equals(((OrderDetail) finishedOrderList.get(0)).getProductName())) {
                            // A copy is stored so that the next clear of finishedOrderList does
                            // not empty this group's items.
                            orderInfo.setItems(new ArrayList(finishedOrderList));
                        }
                    }
                    // Redraws the groups so the expanded group shows its new children.
                    finishedGroupAdapter.notifyDataSetChanged();
                    finishedExpandableList.onRefreshComplete();
                }
                break;
            case 4:
                noOrderList.clear();
                noOrderList.addAll(orders);
                LogUtils.debug("jdoe", "noOrderList==size==" + noOrderList.size());
                // Same handling as case 3, applied to the refused groups.
                if (noOrderList.size() > 0) {
                    for (int i = 0; i < noOrderList.size(); i++) {
                        ((OrderDetail) noOrderList.get(i)).setNote(CommonUtils
                                .formatDateTime(((OrderDetail) noOrderList.get(i)).getCreateTime()));
                        ((OrderDetail) noOrderList.get(i)).setProductName(
                                CommonUtils.formatDate(((OrderDetail) noOrderList.get(i)).getCreateTime()));
                    }
                    // 设置groups
                    Iterator iter = noOrderGroups.iterator();
                    while (iter.hasNext()) {
                        OrderInfo orderInfo = (OrderInfo) iter.next();
                        if (orderInfo.getOrderNo().equals(((OrderDetail) noOrderList.get(0)).getProductName())) {
                            // A copy is stored, for the same reason as in case 3.
                            orderInfo.setItems(new ArrayList(noOrderList));
                        }
                    }
                    noOrderGroupAdapter.notifyDataSetChanged();
                    noOrderExpandableList.onRefreshComplete();
                }

                break;
            case 5:
                // Appends without clearing and without touching the head text.
                newOrderList.addAll(orders);
                // 刷新适配器数据
                refreshNewOrderList();
                break;
            case 6:
                pendingOrderList.addAll(orders);
                // 刷新适配器数据
                refreshPendingOrderList();
                break;
            case 7:
                finishedOrderList.addAll(orders);
                // Reformats the whole list, including entries formatted earlier. Each pass derives
                // note and productName from createTime, which this loop never changes.
                for (int i = 0; i < finishedOrderList.size(); i++) {
                    ((OrderDetail) finishedOrderList.get(i)).setNote(CommonUtils
                            .formatDateTime(((OrderDetail) finishedOrderList.get(i)).getCreateTime()));
                    ((OrderDetail) finishedOrderList.get(i)).setProductName(
                            CommonUtils.formatDate(((OrderDetail) finishedOrderList.get(i)).getCreateTime()));
                }
                finishedExpandableList.onRefreshComplete();
                break;
            case 8:
                noOrderList.addAll(orders);
                // Same reformat pass as case 7, applied to the refused orders.
                for (int i = 0; i < noOrderList.size(); i++) {
                    ((OrderDetail) noOrderList.get(i)).setNote(CommonUtils
                            .formatDateTime(((OrderDetail) noOrderList.get(i)).getCreateTime()));
                    ((OrderDetail) noOrderList.get(i)).setProductName(
                            CommonUtils.formatDate(((OrderDetail) noOrderList.get(i)).getCreateTime()));
                }
                noOrderExpandableList.onRefreshComplete();
                break;
            default:
                break;
        }
    }

    /**
     * Static entry point that takes the fragment as an argument, so code holding only a fragment
     * reference can reach the private handleGroupOrders.
     */
    static void deliverGroupOrders(MainOrderFragment fragment, List groupOrders, int status) {
        fragment.handleGroupOrders(groupOrders, status);
    }

    /**
     * Codes 9 and 10 replace the refused and finished groups, and 11 and 12 append to them; each
     * also sets the matching has-more flag.
     */
    private void handleGroupOrders(List groupOrders, int status) {
        switch (status) {
            case 9:
                LogUtils.debug("jdoe", "REQ_INIT_NO_ORDER_COUNTS==groupOrders.size==" + groupOrders.size());
                // A full page means more may follow. For example, a reply of 10 groups sets the
                // flag to true, and a reply of 7 sets it to false.
                if (groupOrders.size() >= PAGE_SIZE) {
                    hasMoreNoOrders = true;
                } else {
                    hasMoreNoOrders = false;
                }
                // Cleared and refilled in place, so noOrderGroupAdapter keeps seeing the same
                // list.
                noOrderGroups.clear();
                noOrderGroups.addAll(groupOrders);
                noOrderGroupAdapter.notifyDataSetChanged();
                noOrderExpandableList.onRefreshComplete();
                break;
            case 10:
                LogUtils.debug("jdoe",
                        "ConstantsApp.REQ_INIT_FINISHED_ORDER_COUNTS==groupOrders.size=="
                                + groupOrders.size());
                if (groupOrders.size() >= PAGE_SIZE) {
                    hasMoreFinishedOrders = true;
                } else {
                    hasMoreFinishedOrders = false;
                }
                finishedGroups.clear();
                finishedGroups.addAll(groupOrders);
                finishedGroupAdapter.notifyDataSetChanged();
                finishedExpandableList.onRefreshComplete();
                break;

            case 11:
                // The flag is taken from this page alone, not from the total group count.
                if (groupOrders.size() >= PAGE_SIZE) {
                    hasMoreNoOrders = true;
                } else {
                    hasMoreNoOrders = false;
                }
                // Appends the new page after the groups already loaded.
                noOrderGroups.addAll(groupOrders);
                LogUtils.debug("jdoe", "noGroupOrders==size==" + noOrderGroups.size());
                noOrderGroupAdapter.notifyDataSetChanged();
                noOrderExpandableList.onRefreshComplete();
                break;
            case 12:
                if (groupOrders.size() >= PAGE_SIZE) {
                    hasMoreFinishedOrders = true;
                } else {
                    hasMoreFinishedOrders = false;
                }
                finishedGroups.addAll(groupOrders);
                finishedGroupAdapter.notifyDataSetChanged();
                finishedExpandableList.onRefreshComplete();
                break;
            default:
                break;
        }
    }

    /**
     * Created when the fields are set up, so registerOrderReceiver in onCreateView never registers
     * a null receiver.
     */
    private BroadcastReceiver orderReceiver = new OrderActionReceiver(this);

    private void initViews(View view) {
        // The root was inflated with a null parent, so its XML layout_* attributes are dropped;
        // these match-parent params take their place.
        view.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));
        // initTabs must come first because initViewPager colors newOrdersTab, and initIndicator
        // comes after the pager is built.
        initTabs(view);
        initViewPager(view);
        initIndicator(view);
        // Registered last; onDestroy unregisters it.
        registerOrderReceiver();
    }

    public void loadOrders() {
        // Without a shop id nothing is requested and no loading dialog appears.
        if (isLoggedIn()) {
            showLoading();
            // Resets the four list page indices to 1; finishedGroupPage and noOrderGroupPage are
            // not part of this reset.
            newCurrentPage = sendCurrentPage = finishedCurrentPage = cancelCurrentPage = 1;
            // Five requests go out together: codes 1 and 2 replace the new and pending first
            // pages, 10 and 9 replace the finished and refused groups, and 16 asks for counts.
            // This method shows the dialog but never hides it.
            orderRequester.requestNewOrders(getActivity(), handler, 1, newCurrentPage,
                    PAGE_SIZE);
            orderRequester.requestPendingOrders(getActivity(), handler, 2,
                    sendCurrentPage, PAGE_SIZE);
            orderRequester.requestFinishedOrders(getActivity(), handler, 10, null,
                    finishedCurrentPage, PAGE_SIZE);
            orderRequester.requestRefusedOrders(getActivity(), handler, 9, null, cancelCurrentPage,
                    PAGE_SIZE);
            orderRequester.requestOrderCounts(getActivity(), handler, 16);
        }
    }

    /**
     *
     * 显示加载条
     */
    public void showLoading() {
        // A fresh dialog is created on each call, replacing whatever loadingDialog held before.
        loadingDialog = LoadingDialog.createDialog(getActivity());
        loadingDialog.setTip(getString(R.string.loading_order));
        loadingDialog.show();
    }

    public void hideLoading() {
        // A dialog that exists but is no longer showing is left in the field.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.cancel();
            loadingDialog = null;
        }
    }

    /**
     * 判断用户是否登录
     *
     * @return true 已经 登录
     */
    public boolean isLoggedIn() {
        // A shop id of 0 is treated as logged out; any other value counts as logged in.
        if (PersonalUtils.getShopId(getActivity()) == 0) {
            return false;
        }
        return true;
    }

    public void refreshNewOrderList() {
        // Called after every replace or append of newOrderList, so the list redraws and its
        // refresh state ends.
        newOrderAdapter.notifyDataSetChanged();
        newOrderListView.onRefreshComplete();
    }

    public void refreshPendingOrderList() {
        pendingOrderAdapter.notifyDataSetChanged();
        pendingOrderListView.onRefreshComplete();
    }

    public void updateOrderPoint() {
        // Only hides the point, and only when all four icons are GONE; if one icon, such as
        // pendingIcon, is VISIBLE, the point is left as it is.
        if ((newOrdersIcon.getVisibility() == View.GONE) && (pendingIcon.getVisibility() == View.GONE)
                && (finishedIcon.getVisibility() == View.GONE)
                && (noOrderIcon.getVisibility() == View.GONE)) {
            // Looked up in the activity's layout, not in this fragment's view.
            getActivity().findViewById(R.id.order_point).setVisibility(View.GONE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent; initViews then sets the root's layout params.
        View view = inflater.inflate(R.layout.activity_order, null);
        // Both the service and the app context are set before initViews, which may send requests
        // and check the network.
        orderRequester = ApiServiceHolder.getInstance();
        appContext = (AppContext) getActivity().getApplication();
        resources = getActivity().getResources();
        initViews(view);
        return view;
    }

    /**
     * 初始化列表
     */
    public void setupListViews() {
        // The four page roots must already be inflated; initViewPager calls this after inflating
        // them and before any request goes out.
        initNewOrderList(newOrderView);
        initPendingOrderList(pendingOrderView);
        initNoOrderList(canceledOrderView);
        initFinishedList(finishedOrderView);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Each TabClickListener receives the same index as the tab's pager page.
     */
    public void initTabs(View view) {
        newOrdersTab = (TextView) view.findViewById(R.id.tv_new_orders);
        pendingTab = (TextView) view.findViewById(R.id.tv_pending);
        finishedTab = (TextView) view.findViewById(R.id.tv_finished);
        noOrderTab = (TextView) view.findViewById(R.id.tv_no_order);
        newOrdersTab.setOnClickListener(new TabClickListener(this, 0));
        pendingTab.setOnClickListener(new TabClickListener(this, 1));
        finishedTab.setOnClickListener(new TabClickListener(this, 2));
        noOrderTab.setOnClickListener(new TabClickListener(this, 3));
        // A tab's index in tabViews matches its page index in the pager.
        tabViews.add(0, newOrdersTab);
        tabViews.add(1, pendingTab);
        tabViews.add(2, finishedTab);
        tabViews.add(3, noOrderTab);
    }

    /**
     * Sends a first-page code (1, 2, 9 or 10) plus a counts request (16). It uses the current
     * static page indices, which loadOrders sets to 1 and this method does not reset.
     */
    public void loadTabData(int status) {
        switch (status) {
            case 1:
                // 加载数据
                orderRequester.requestNewOrders(getActivity(), handler, status, newCurrentPage, PAGE_SIZE);
                orderRequester.requestOrderCounts(getActivity(), handler, 16);
                break;
            case 2:
                orderRequester.requestPendingOrders(getActivity(), handler, status, sendCurrentPage, PAGE_SIZE);
                orderRequester.requestOrderCounts(getActivity(), handler, 16);
                break;
            case 9:
                orderRequester.requestRefusedOrders(getActivity(), handler, status, null, cancelCurrentPage, PAGE_SIZE);
                orderRequester.requestOrderCounts(getActivity(), handler, 16);
                break;
            case 10:
                orderRequester.requestFinishedOrders(getActivity(), handler, status, null, finishedCurrentPage, PAGE_SIZE);
                orderRequester.requestOrderCounts(getActivity(), handler, 16);
                break;
            default:
                break;
        }
    }

    /**
     * 初始化ViewPager
     *
     * @param view
     */
    public void initViewPager(View view) {
        viewPager = (ViewPager) view.findViewById(R.id.vPager);

        pageViews = new ArrayList();
        LayoutInflater inflater = (LayoutInflater) getActivity()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        newOrderView = inflater.inflate(R.layout.new_order_view, null);
        pendingOrderView = inflater.inflate(R.layout.pending_order_view, null);
        // Inflated third but added to pageViews fourth, so it becomes page 3.
        canceledOrderView = inflater.inflate(R.layout.canced_order_view, null);
        finishedOrderView = inflater.inflate(R.layout.finished_order_view, null);
        // 加载视图
        pageViews.add(newOrderView);
        pageViews.add(pendingOrderView);
        // Finished comes before canceled, matching tab 2 (finished) and tab 3 (no order).
        pageViews.add(finishedOrderView);
        pageViews.add(canceledOrderView);
        pagerAdapter = new MyPagerAdapter(pageViews);
        viewPager.setAdapter(pagerAdapter);
        // Starts on page 0; the matching tab is highlighted on the next line, which needs initTabs
        // to have run.
        viewPager.setCurrentItem(0);
        newOrdersTab.setTextColor(resources.getColor(R.color.light_red));
        viewPager.setOnPageChangeListener(new TabPageChangeListener(this));
        // The lists and adapters are set up before loadOrders, so a reply always finds its adapter
        // and list view already created.
        setupListViews();
        // 初始化加载数据
        if (!appContext.isNetworkAvailable()) {
            ViewUtils.showToast(getActivity(), R.string.network_not_connected);
        } else {
            loadOrders();
        }
    }

    /**
     * Sends the append codes 5, 6, 11 and 12 with the current static page indices; this method
     * reads those indices but never changes them.
     */
    public void loadMoreData(int status) {
        switch (status) {
            case 5:
                orderRequester.requestNewOrders(getActivity(), handler, status, newCurrentPage, PAGE_SIZE);
                break;
            case 6:
                orderRequester.requestPendingOrders(getActivity(), handler, status, sendCurrentPage, PAGE_SIZE);
                break;
            case 11:
                orderRequester.requestRefusedOrders(getActivity(), handler, status, null, cancelCurrentPage, PAGE_SIZE);
                break;
            case 12:
                orderRequester.requestFinishedOrders(getActivity(), handler, status, null, finishedCurrentPage, PAGE_SIZE);
                break;
            default:
                break;
        }
    }

    /**
     * 初始化ImageView
     *
     * @param view
     */
    public void initIndicator(View view) {
        // 设置图标静态图
        bottomLineImage = (ImageView) view.findViewById(R.id.iv_bottom_line);
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // One quarter of the screen width, truncated: a 1080-pixel screen gives tabWidth 270,
        // secondTabOffset 540 and thirdTabOffset 810, and a 1081-pixel screen also gives 270.
        tabWidth = (int) (dm.widthPixels / 4.0);
        secondTabOffset = tabWidth * 2;
        thirdTabOffset = tabWidth * 3;
        newOrdersIcon = (ImageView) view.findViewById(R.id.iv_new_orders);
        pendingIcon = (ImageView) view.findViewById(R.id.iv_pending);
        finishedIcon = (ImageView) view.findViewById(R.id.iv_finished);
        noOrderIcon = (ImageView) view.findViewById(R.id.iv_no_order);
    }

    /**
     * 打开订单详情
     *
     * @param position selected item's position
     */
    public void openOrderDetail(int position) {
        // Rows at positions 0 and 1 are not orders. Order rows start at position 2, so position 2
        // opens the first order (index 0) and position 5 opens the fourth (index 3).
        if (position > 1) {
            // 打开订单详情
            Intent orderDetail = new Intent(getActivity(), OrderInformationActivity.class);
            // This empty OrderDetail is only sent when currentTab is outside 0 to 3.
            OrderDetail userOrder = new OrderDetail();
            if (currentTab == 0) {
                userOrder = (OrderDetail) newOrderList.get(position - 2);
            } else if (1 == currentTab) {
                userOrder = (OrderDetail) pendingOrderList.get(position - 2);
            } else if (2 == currentTab) {
                userOrder = (OrderDetail) finishedOrderList.get(position - 2);
            } else if (3 == currentTab) {
                userOrder = (OrderDetail) noOrderList.get(position - 2);
            }
            Bundle data = new Bundle();
            // The detail screen receives the order serialized under the key "userOrder".
            data.putSerializable("userOrder", userOrder);
            orderDetail.putExtras(data);
            startActivity(orderDetail);
        }
    }

    public void initNewOrderList(View view) {
        newOrderListView = (MyRefreshListView) view.findViewById(R.id.new_order_listView);
        // BOTH allows pulling from either end of the list.
        newOrderListView.setMode(com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.BOTH);
        newOrderListView.setOnRefreshListener(new NewOrdersPullListener(this));
        // 加载更多数据
        newOrderListView.setOnLastItemVisibleListener(new OrderListIdleListener(this));
        ListView actualListView = newOrderListView.getRefreshableView();
        newOrderHeadView = View.inflate(getActivity(), R.layout.order_refresh_headview, null);
        // The head view is added before setAdapter, which ListView required on older platform
        // versions.
        actualListView.addHeaderView(newOrderHeadView);
        newOrderInfoText = (TextView) newOrderHeadView.findViewById(R.id.tv_information);
        // 绑定适配器
        newOrderAdapter = new OrderListAdapter(getActivity(), newOrderList);
        newOrderListView.setAdapter(newOrderAdapter);
        // 设置ListView的点击事件
        newOrderListView.setOnItemClickListener(new NewOrderItemClickListener(this));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the single registration in registerOrderReceiver, done on the same activity.
        getActivity().unregisterReceiver(orderReceiver);
    }

    /**
     * The parameter hides the currentTab field; only 0 and 1 change any text, and other values do
     * nothing.
     */
    public void updateHeadText(int currentTab) {
        switch (currentTab) {
            case 0:
                // Produces text such as 新订单3单 when newOrderCount is 3.
                newOrderInfoText
                        .setText("新订单" + String.valueOf(MainOrderFragment.this.newOrderCount) + "单");
                break;
            case 1:
                // This is the last case in the switch, so the missing break has no effect.
                pendingInfoText.setText("待处理" + String.valueOf(pendingOrderCount) + "单");
        }
    }

    public void initPendingOrderList(View view) {
        pendingOrderListView = (MyRefreshListView) view.findViewById(R.id.pending_order_refreshList);
        pendingOrderListView.setMode(com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.BOTH);
        pendingOrderListView.setOnRefreshListener(new PendingOrdersPullListener(this));
        // Uses the same last-item listener class as the new-order list.
        pendingOrderListView.setOnLastItemVisibleListener(new OrderListIdleListener(this));
        ListView actualListView = pendingOrderListView.getRefreshableView();
        pendingHeadView = View.inflate(getActivity(), R.layout.order_refresh_headview, null);
        actualListView.addHeaderView(pendingHeadView);
        pendingInfoText = (TextView) pendingHeadView.findViewById(R.id.tv_information);
        // 绑定适配器
        pendingOrderAdapter = new OrderListAdapter(getActivity(), pendingOrderList);
        pendingOrderListView.setAdapter(pendingOrderAdapter);
        // 设置ListView的点击事件
        pendingOrderListView.setOnItemClickListener(new PendingOrderItemClickListener(this));
    }

    public void initFinishedList(View view) {
        finishedExpandableList = (MyRefreshExpandableListView) view
                .findViewById(R.id.finished_pinnedSectionListView);
        finishedExpandableList.setMode(com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.BOTH);
        // The refreshable view is cast to CustomExpandableListView, so the layout must declare
        // that type.
        CustomExpandableListView actualListView = (CustomExpandableListView) finishedExpandableList
                .getRefreshableView();
        actualListView.setFocusable(false);
        // The adapter shows finishedGroups, which handleGroupOrders fills with codes 10 and 12.
        finishedGroupAdapter = new OrderExpandableAdapter(getActivity(), finishedGroups);
        actualListView.setAdapter(finishedGroupAdapter);
        finishedExpandableList.setOnRefreshListener(new FinishedOrdersPullListener(this));
        actualListView.setOnGroupClickListener(new FinishedGroupClickListener(this));
        // Group and child clicks are handled by listeners built from this fragment.
        actualListView.setOnChildClickListener(new FinishedChildClickListener(this));
    }

    public void initNoOrderList(View view) {
        noOrderExpandableList = (MyRefreshExpandableListView) view
                .findViewById(R.id.cancel_pinnedSectionListView);
        noOrderExpandableList.setMode(com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.BOTH);
        CustomExpandableListView actualListView = (CustomExpandableListView) noOrderExpandableList
                .getRefreshableView();
        actualListView.setFocusable(false);
        // The adapter shows noOrderGroups, which handleGroupOrders fills with codes 9 and 11.
        noOrderGroupAdapter = new OrderExpandableAdapter(getActivity(), noOrderGroups);
        actualListView.setAdapter(noOrderGroupAdapter);
        noOrderExpandableList.setOnRefreshListener(new RefuseTabPullListener(this));
        // The refused list uses its own last-item listener, not OrderListIdleListener.
        noOrderExpandableList.setOnLastItemVisibleListener(new NoOrderIdleListener(this));
        actualListView.setOnGroupClickListener(new NoOrderGroupClickListener(this));
        actualListView.setOnChildClickListener(new NoOrderChildClickListener(this));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only logs; data is not reloaded when the fragment resumes.
        LogUtils.debug("jdoe", "Seller===MainHomeFragment===onResume() ");
    }

}
