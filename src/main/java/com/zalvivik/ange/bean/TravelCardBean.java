/*
 * Holds one response made of a result status, a code and a message, and a data record that
 * describes a vehicle with its registration, owner, size, insurance, team and image fields. The
 * outer class only links the two static nested classes, which can also be created on their own.
 * Nothing is computed: each field has exactly one getter and one setter, and these read or write
 * it with no validation, so nulls and any text pass straight through.
 */
package com.zalvivik.ange.bean;

public class TravelCardBean {

    /**
     * result and data are set independently and are null until set, so callers must check each one
     * before use; getData() can return a record while getResult() returns null.
     */
    private ResultBean result;
    private DataBean data;

    /**
     * Returns the stored reference, so changes made through the returned object are seen by this
     * bean.
     */
    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Being static, it can be created as new TravelCardBean.ResultBean() without any outer
     * instance.
     */
    public static class ResultBean {

        /**
         * The code is kept as text and is never parsed here, so a value such as "200" must be
         * compared with equals on the String, not with == or as a number.
         */
        private String code;
        /**
         * Nothing here links message to code or requires one to be set when the other is.
         */
        private String message;

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }
    }

    /**
     * Field names are snake_case and the accessors keep the underscore, so bean introspection
     * turns getVehicle_number into the property vehicle_number, which matches the field name
     * exactly.
     */
    public static class DataBean {

        /**
         * Any text is accepted for status; no set of allowed values is enforced here, so
         * comparisons should use equals.
         */
        private String status;
        /**
         * The three timestamps are raw strings with no parsing, so their format and time zone are
         * whatever the setter was given, and deleted_at stays null unless it is set.
         */
        private String created_at;
        private String updated_at;
        private String deleted_at;
        /**
         * id is a String while user_id, driver_id and team_id are int, so identifiers held by the
         * same record have different types.
         */
        private String id;
        private String vehicle_number;
        private String license_plate_type_code;
        private String license_issueby;
        private String owner;
        private String use_function;
        private String address;
        private String vehicle_classification_code;
        private String vin;
        private String engine_number;
        private String reg_at;
        private String reg_last_at;
        /**
         * Weight, tonnage and the three size fields below are strings, so units and numeric
         * conversion are left to callers; a value like "12.5" stays text until someone parses it.
         */
        private String vehicle_laden_weight;
        private String vehicle_tonnage;
        private String trailer_vehicle_plate_number;
        private String road_transport_certificate_number;
        private String vehicle_height;
        private String vehicle_length;
        private String vehicle_width;
        /**
         * The int fields default to 0 when never set, so 0 cannot be told apart from a value that
         * was never supplied.
         */
        private int user_id;
        private int driver_id;
        private String appraise_date_time;
        private String credit_evaluation_record;
        private String permit_number;
        private String insurance_company;
        private String fuel_type;
        private int team_id;
        private int axis;
        /**
         * This message lives in the data record, separate from ResultBean.message; nothing here
         * keeps the two consistent.
         */
        private String error_message;
        private String vehicle_name;
        /**
         * The two image fields hold plain strings; nothing here loads, checks or resolves them.
         */
        private String vehicle_license_img;
        private String driver_and_car_img;

        /**
         * Returns id as stored, which is null when it was never set; no default is substituted.
         */
        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getVehicle_number() {
            return vehicle_number;
        }

        /**
         * Accepts null or an empty string without any check, like every setter in this record.
         */
        public void setVehicle_number(String vehicle_number) {
            this.vehicle_number = vehicle_number;
        }

        public String getLicense_plate_type_code() {
            return license_plate_type_code;
        }

        public void setLicense_plate_type_code(String license_plate_type_code) {
            this.license_plate_type_code = license_plate_type_code;
        }

        public String getLicense_issueby() {
            return license_issueby;
        }

        public void setLicense_issueby(String license_issueby) {
            this.license_issueby = license_issueby;
        }

        public String getOwner() {
            return owner;
        }

        public void setOwner(String owner) {
            this.owner = owner;
        }

        public String getVehicle_classification_code() {
            return vehicle_classification_code;
        }

        public void setVehicle_classification_code(String vehicle_classification_code) {
            this.vehicle_classification_code = vehicle_classification_code;
        }

        public String getVehicle_laden_weight() {
            return vehicle_laden_weight;
        }

        public void setVehicle_laden_weight(String vehicle_laden_weight) {
            this.vehicle_laden_weight = vehicle_laden_weight;
        }

        public String getVehicle_tonnage() {
            return vehicle_tonnage;
        }

        public void setVehicle_tonnage(String vehicle_tonnage) {
            this.vehicle_tonnage = vehicle_tonnage;
        }

        public String getRoad_transport_certificate_number() {
            return road_transport_certificate_number;
        }

        public void setRoad_transport_certificate_number(String road_transport_certificate_number) {
            this.road_transport_certificate_number = road_transport_certificate_number;
        }

        public String getCredit_evaluation_record() {
            return credit_evaluation_record;
        }

        public void setCredit_evaluation_record(String credit_evaluation_record) {
            this.credit_evaluation_record = credit_evaluation_record;
        }

        public String getAppraise_date_time() {
            return appraise_date_time;
        }

        public void setAppraise_date_time(String appraise_date_time) {
            this.appraise_date_time = appraise_date_time;
        }

        public String getDriver_and_car_img() {
            return driver_and_car_img;
        }

        public void setDriver_and_car_img(String driver_and_car_img) {
            this.driver_and_car_img = driver_and_car_img;
        }

        /**
         * Returns 0 when the id was never set, since int fields cannot be null.
         */
        public int getUser_id() {
            return user_id;
        }

        public void setUser_id(int user_id) {
            this.user_id = user_id;
        }

        public int getDriver_id() {
            return driver_id;
        }

        public void setDriver_id(int driver_id) {
            this.driver_id = driver_id;
        }

        public String getVehicle_license_img() {
            return vehicle_license_img;
        }

        public void setVehicle_license_img(String vehicle_license_img) {
            this.vehicle_license_img = vehicle_license_img;
        }

        /**
         * Returns the timestamp text exactly as set; callers must parse it themselves and handle
         * null.
         */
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

        /**
         * Stays null unless a value was set, so a null check is needed before using it.
         */
        public String getDeleted_at() {
            return deleted_at;
        }

        public void setDeleted_at(String deleted_at) {
            this.deleted_at = deleted_at;
        }

        public String getVehicle_name() {
            return vehicle_name;
        }

        public void setVehicle_name(String vehicle_name) {
            this.vehicle_name = vehicle_name;
        }

        public String getUse_function() {
            return use_function;
        }

        public void setUse_function(String use_function) {
            this.use_function = use_function;
        }

        public String getEngine_number() {
            return engine_number;
        }

        public void setEngine_number(String engine_number) {
            this.engine_number = engine_number;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getReg_at() {
            return reg_at;
        }

        public void setReg_at(String reg_at) {
            this.reg_at = reg_at;
        }

        public String getReg_last_at() {
            return reg_last_at;
        }

        public void setReg_last_at(String reg_last_at) {
            this.reg_last_at = reg_last_at;
        }

        public String getTrailer_vehicle_plate_number() {
            return trailer_vehicle_plate_number;
        }

        public void setTrailer_vehicle_plate_number(String trailer_vehicle_plate_number) {
            this.trailer_vehicle_plate_number = trailer_vehicle_plate_number;
        }

        /**
         * Returned exactly as stored, with no format or length check.
         */
        public String getPermit_number() {
            return permit_number;
        }

        public void setPermit_number(String permit_number) {
            this.permit_number = permit_number;
        }

        public String getVehicle_height() {
            return vehicle_height;
        }

        public void setVehicle_height(String vehicle_height) {
            this.vehicle_height = vehicle_height;
        }

        public String getVehicle_length() {
            return vehicle_length;
        }

        public void setVehicle_length(String vehicle_length) {
            this.vehicle_length = vehicle_length;
        }

        public String getVehicle_width() {
            return vehicle_width;
        }

        public void setVehicle_width(String vehicle_width) {
            this.vehicle_width = vehicle_width;
        }

        /**
         * Returns the stored status text; any value set is returned as is.
         */
        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        /**
         * Its field is declared after these accessors, away from the other fields; where a field
         * is declared has no effect on how it behaves.
         */
        public String getInsurance_number() {
            return insurance_number;
        }

        public void setInsurance_number(String insurance_number) {
            this.insurance_number = insurance_number;
        }

        /**
         * Like the other String fields, it is null until set.
         */
        private String insurance_number;

        public String getInsurance_company() {
            return insurance_company;
        }

        public void setInsurance_company(String insurance_company) {
            this.insurance_company = insurance_company;
        }

        public String getFuel_type() {
            return fuel_type;
        }

        public void setFuel_type(String fuel_type) {
            this.fuel_type = fuel_type;
        }

        public int getTeam_id() {
            return team_id;
        }

        public void setTeam_id(int team_id) {
            this.team_id = team_id;
        }

        /**
         * axis is an int, so only whole numbers can be stored, and it reads 0 when never set.
         */
        public int getAxis() {
            return axis;
        }

        public void setAxis(int axis) {
            this.axis = axis;
        }

        /**
         * The record-level error text; result.code must be checked separately, as nothing here
         * ties the two together.
         */
        public String getError_message() {
            return error_message;
        }

        public void setError_message(String error_message) {
            this.error_message = error_message;
        }

        /**
         * vin is a String; no length or character check is applied when it is stored or returned.
         */
        public String getVin() {
            return vin;
        }

        public void setVin(String vin) {
            this.vin = vin;
        }
    }
}
