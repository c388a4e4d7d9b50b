/*
 * Shows the details of one payment record passed in through the saved-state bundle, and lets the
 * user email feedback that quotes the record's order number. restoreState reads the record,
 * initView binds the header, the close button and the detail cells, and initData fills the cells.
 * initData dereferences those views, so it depends on initView having run first. With no record,
 * the cells keep their layout defaults and the feedback mail carries an empty order number.
 */
package com.jalvedex.video.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvedex.video.R;
import com.jalvedex.video.widget.NavigationBar;
import com.jalvedex.video.blur.ItemTitleLayout;

import app.call.base.BaseCallActivity;
import app.data.model.PaymentRecord;

import java.util.Locale;

/**
 * 订单详情
 */
public class OrderDetailActivity extends BaseCallActivity {

    // 是否支付成功
    public ImageView stateIcon;
    // 支付状态区域
    public LinearLayout stateLayout;
    // 交易号
    public ItemTitleLayout tradeNumberCell;
    // 支付总额
    public ItemTitleLayout paymentAmountCell;
    // 支付账号
    public ItemTitleLayout paymentMethodCell;
    // 订单创建时间
    public ItemTitleLayout creationTimeCell;
    // 订单编号
    public ItemTitleLayout orderNumberCell;
    // 问题反馈
    public TextView feedbackView;
    // 订单数据
    public PaymentRecord order;

    /**
     * A status of 2 activates the state icon, hides the state area and reveals the trade number
     * cell. Any other status shows the state area and hides the trade number. The amount is
     * formatted with Locale.US as price then currency, so a price of 250 with currency INR reads
     * "250 INR".
     */
    @Override
    public void initData() {
        if (order != null) {
            stateIcon.setActivated(order.getStatus() == 2);
            stateLayout.setVisibility(order.getStatus() == 2 ? View.GONE : View.VISIBLE);
            tradeNumberCell.setVisibility(order.getStatus() == 2 ? View.VISIBLE : View.GONE);

            paymentAmountCell.setSubTitle(String.format(Locale.US, "%s %s", order.getPrice(), order.getCurrency()));
            paymentMethodCell.setSubTitle(order.getPay_platform());
            creationTimeCell.setSubTitle(order.getCreate_time3());
            tradeNumberCell.setSubTitle(order.getTrade_no());
            orderNumberCell.setSubTitle(order.getOrder_no());
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_order_detail;
    }

    @Override
    public void restoreState(Bundle savedInstanceState) {
        super.restoreState(savedInstanceState);
        // RechargeLogActivity stores the record under this same key. A missing key gives null, and
        // initData then skips filling the cells.
        order = (PaymentRecord) savedInstanceState.getSerializable("start_act_data_one");
    }

    public NavigationBar navigationHeader;

    @Override
    public void initView() {
        super.initView();
        navigationHeader = (NavigationBar) findViewById(R.id.navigation_header_container);
        navigationHeader.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The back button in the header and this separate close image both end the activity.
        findViewById(R.id.img_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        stateLayout = findViewById(R.id.ll_state);
        stateIcon = findViewById(R.id.img_state);
        // 是否支付成功
        TextView stateView = findViewById(R.id.tv_state);
        // 支付总额
        paymentAmountCell = findViewById(R.id.cell_payment_amount);
        // 支付账号
        paymentMethodCell = findViewById(R.id.cell_payment_method);
        // 订单创建时间
        creationTimeCell = findViewById(R.id.cell_creation_time);
        // 订单编号
        orderNumberCell = findViewById(R.id.cell_order_number);
        // 交易号
        tradeNumberCell = findViewById(R.id.cell_trade_number);
        // 问题反馈
        feedbackView = findViewById(R.id.tv_feedback);
        feedbackView.setOnClickListener(this);
    }

    /**
     * Returns an empty string instead of null when no record was passed, so the mail body is then
     * just "OrderNo:".
     */
    public final String getOrderNo() {
        if (order != null) {
            return order.getOrder_no();
        }
        return "";
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.tv_feedback: {
                try {
                    String[] email = {"support@app.example"};
                    // ACTION_SEND with the message/rfc822 type asks for apps that handle mail
                    // messages. The same single address is used as both recipient and CC, and the
                    // body carries the order number.
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("message/rfc822"); // 设置邮件格式
                    intent.putExtra(Intent.EXTRA_EMAIL, email); // 接收人
                    intent.putExtra(Intent.EXTRA_CC, email); // 抄送人
                    intent.putExtra(Intent.EXTRA_SUBJECT, "Order Feedback"); // 主题
                    intent.putExtra(Intent.EXTRA_TEXT, "OrderNo:" + getOrderNo()); // 正文
                    // Any exception thrown while starting the chooser is caught and ignored, so
                    // the tap then has no visible effect.
                    startActivity(Intent.createChooser(intent, "Send email to the developer"));
                } catch (Exception e) {
                    // 没有找到Email客户端
                }
            }
            break;
        }
    }
}
