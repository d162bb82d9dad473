/*
 * Builds one delivery load on the phone. Callers set the ids, date, net weight, both pictures and
 * the status through the setters, and the object is then serialized through its getters.
 */
package com.zalvivik.ange.bean;

/**
 * One load in the "cargos" array sent to ange/deliver. fastjson writes it through its getters.
 */
public class TradingDriveSelfBean {

    /**
     * The int fields are always written, as 0 when never set, while String fields left null are
     * skipped under fastjson's default settings.
     */
    private int id;
    private int contract_id;
    private String deliver_date;
    private String net_weight;
    private String up_pic;
    private String down_pic;
    private int status;
    private String created_at;
    private String updated_at;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Under fastjson the key comes from the getter name with get removed and the first letter
     * lowercased. For example, getContract_id gives "contract_id" and getId gives "id".
     */
    public int getContract_id() {
        return contract_id;
    }

    public void setContract_id(int contract_id) {
        this.contract_id = contract_id;
    }

    public String getDeliver_date() {
        return deliver_date;
    }

    public void setDeliver_date(String deliver_date) {
        this.deliver_date = deliver_date;
    }

    public String getNet_weight() {
        return net_weight;
    }

    public void setNet_weight(String net_weight) {
        this.net_weight = net_weight;
    }

    public String getUp_pic() {
        return up_pic;
    }

    public void setUp_pic(String up_pic) {
        this.up_pic = up_pic;
    }

    public String getDown_pic() {
        return down_pic;
    }

    public void setDown_pic(String down_pic) {
        this.down_pic = down_pic;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }
}
