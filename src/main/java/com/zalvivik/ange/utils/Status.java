package com.zalvivik.ange.utils;

/**
 * Status values the server sends. The waybill ones match the literals the screens compare and
 * send: "Waiting", "Cancel" (BillAdapter) and "Runing", "Complete" (EditPicActivity change_to).
 */
public class Status {
    // price_type of an order
    public static final String price_type_every = "Every";   // unit price (单价)
    public static final String price_type_block = "Block";   // whole price (总价)

    // status of an order / agreement
    public static final String agreement_wating = "Waiting";   // 待签协议
    public static final String agreement_confirm = "Confirm";  // 已签署, 待运输
    public static final String agreement_running = "Runing";   // 运输中
    public static final String agreement_complete = "Complete"; // 运输完成
    public static final String agreement_cancel = "Cancel";    // 已取消

    // cancel_status of a cancelled order
    public static final String cancel_status_confirm = "Confirm";              // 订单已取消
    public static final String cancel_status_waiting_driver = "WaitingDriver"; // 待司机确认
    public static final String cancel_status_waiting_sender = "WaitingSender"; // 待货主确认

    // status of a withdrawal / bill
    public static final String withdraw_create = "Create";
    public static final String withdraw_pass = "Pass";
    public static final String withdraw_paying = "Paying";
    public static final String withdraw_error = "Error";
    public static final String withdraw_success = "Success";
}
