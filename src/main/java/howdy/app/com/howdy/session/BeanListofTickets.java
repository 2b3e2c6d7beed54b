/*
 * Holds one row of list data as plain properties on top of TcketDetailsEntity, grouped by its
 * comments into ticket and pricing, wallet, coach, fitness test, fitness issuer, payment and walk
 * values. Each getter returns whatever its setter last wrote, with no parsing or checks.
 * Numeric-looking values such as prices and amounts stay strings, and unset String fields read as
 * null. Several accessor pairs have names that do not match their fields, so callers must choose a
 * pair by the field it reaches, as noted below.
 */
package howdy.app.com.howdy.session;

import howdy.app.com.howdy.util.TcketDetailsEntity;

public class BeanListofTickets extends TcketDetailsEntity {
    /**
     * Everything here is stored as String, including prices, amounts and flags; id, user_id and
     * event_id back the overridden accessors below.
     */
    private String id, user_id, event_id, price, setPrice_up, newprice, event_tickets, currency_type, is_buy,
            ticket, type, update_price, setprice, description, action_type, amount,wallettitle,WalletStatus,
            created_date,Expected,Walletusers,key;
    /**
     * Public fields that are also reached through accessors; both start at 0.
     */
    public int myCount = 0, total_ticket_count = 0;
    //Coach List
    private String setcoachlist, name, like_profile, like_org, like_user_id;
    //Fitness List
    private String first_name, profile, age, weight, toetouch, sitreach, situp, run, stamina, height, height_type,
            fitness_id, seTitle, id_,fitness_user_id;
    //Fitness Next page data
    private String issuer_first_name, issue_by, issuer_profile_url,fitness_issuer_id,fitness_total;
    //PaymentDetails
    private String t_price, tt_price, dis_value, dis_type,total;
    /**
     * An int, so an unset value reads 0 rather than null.
     */
    private int donate;

    /**
     * A nested bean of the same type, null until setGroupticketobj is called; it can point to
     * another BeanListofTickets, so chains or cycles are possible when walking it.
     */
    private BeanListofTickets Groupticketobj;

    //Runing and walk app data
    private String length;

    /**
     * Reads the payment total; fitness_total is a separate field behind getFitness_total.
     */
    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public int getTotal_ticket_count() {
        return total_ticket_count;
    }

    public void setTotal_ticket_count(int total_ticket_count) {
        this.total_ticket_count = total_ticket_count;
    }

    public int getMyCount() {
        return myCount;
    }

    public void setMyCount(int myCount) {
        this.myCount = myCount;
    }

    /**
     * t_price has the pair getT_price/setT_price; tt_price has its own pair.
     */
    public String getT_price() {
        return t_price;
    }

    public void setT_price(String t_price) {
        this.t_price = t_price;
    }

    /**
     * Returns tt_price, not t_price, and pairs with setTT_price rather than setT_price.
     */
    public String gett_price() {
        return tt_price;
    }

    public void setTT_price(String tt_price) {
        this.tt_price = tt_price;
    }


    public String getdis_value() {
        return dis_value;
    }

    public void setdis_value(String dis_value) {
        this.dis_value = dis_value;
    }

    public String getdis_type() {
        return dis_type;
    }

    public void setdis_type(String dis_type) {
        this.dis_type = dis_type;
    }

    /**
     * Overrides the TcketDetailsEntity accessor; the value lives in this class's private id field.
     */
    @Override
    public String getId() {
        return id;
    }

    @Override
    public void setId(String id) {
        this.id = id;
    }

    /**
     * Reads user_id; getuser_id, with a lowercase u, reads like_user_id instead.
     */
    @Override
    public String getUser_id() {
        return user_id;
    }

    @Override
    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    @Override
    public String getEvent_id() {
        return event_id;
    }

    @Override
    public void setEvent_id(String event_id) {
        this.event_id = event_id;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    /**
     * Getter for setPrice_up; the matching setter is named setPrice_up, not setsetPrice_up.
     */
    public String getsetPrice_up() {
        return setPrice_up;
    }

    public void setPrice_up(String setPrice_up) {
        this.setPrice_up = setPrice_up;
    }

    /**
     * Backed by the newprice field.
     */
    public String getnewPrice() {
        return newprice;
    }

    public void setnewPrice(String newprice) {
        this.newprice = newprice;
    }

    public String getEvent_tickets() {
        return event_tickets;
    }

    public void setEvent_tickets(String event_tickets) {
        this.event_tickets = event_tickets;
    }

    public String getCurrency_type() {
        return currency_type;
    }

    public void setCurrency_type(String currency_type) {
        this.currency_type = currency_type;
    }

    public String getIs_buy() {
        return is_buy;
    }

    public void setIs_buy(String is_buy) {
        this.is_buy = is_buy;
    }

    public String getTicket() {
        return ticket;
    }

    public void setTicket(String ticket) {
        this.ticket = ticket;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getupdate_price() {
        return update_price;
    }

    public void setupdate_price(String update_price) {
        this.update_price = update_price;
    }

    /**
     * getprice/setprice reach the setprice field, while getPrice/setPrice reach price; the two
     * values are independent.
     */
    public String getprice() {
        return setprice;
    }

    public void setprice(String setprice) {
        this.setprice = setprice;
    }


    public String getdescription() {
        return description;
    }

    public void setdescription(String description) {
        this.description = description;
    }

    /**
     * The setter for action_type is setWalletAction, without the _type suffix.
     */
    public String getWalletAction_type() {
        return action_type;
    }

    public void setWalletAction(String action_type) {
        this.action_type = action_type;
    }

    public String getWalletAmount() {
        return amount;
    }

    public void setWalletAmount(String amount) {
        this.amount = amount;
    }

    /**
     * The getter is spelled getWalletcretaedDate and the setter is setWallet_createdDate; both
     * work on created_date.
     */
    public String getWalletcretaedDate() {
        return created_date;
    }

    public void setWallet_createdDate(String created_date) {
        this.created_date = created_date;
    }

    public String getWalletTitle() {
        return wallettitle;
    }

    public void setWalletTitle(String wallettitle) {
        this.wallettitle = wallettitle;
    }

    public String getWalletStatus() {
        return WalletStatus;
    }

    /**
     * Assigns the capitalised field directly; no this. is needed because the parameter name
     * differs in case.
     */
    public void setWalletStatus(String walletStatus) {
        WalletStatus = walletStatus;
    }

    public String getWalletExpected() {
        return Expected;
    }

    public void setWalletExpected(String expected) {
        Expected = expected;
    }

    public String getWalletusers() {
        return Walletusers;
    }

    public void setWalletusers(String walletUsers) {
        Walletusers = walletUsers;
    }
    public int getdonate() {
        return donate;
    }

    public void setdonate(int donate) {
        this.donate = donate;
    }

    //Setting the cochlisst  data
    public String getcoachlist() {
        return setcoachlist;
    }

    public void setcoachlist(String setcoachlist) {
        this.setcoachlist = setcoachlist;
    }

    /**
     * Stores the coach name in name; the fitness first name is a separate field, first_name,
     * behind getFitness_firstname.
     */
    public String get_firstname() {
        return name;
    }

    public void set_firstname(String name) {
        this.name = name;
    }

    public String getlike_profile() {
        return like_profile;
    }

    public void setlike_profile(String like_profile) {
        this.like_profile = like_profile;
    }

    public String getlike_org() {
        return like_org;
    }

    public void setlike_org(String like_org) {
        this.like_org = like_org;
    }

    /**
     * Returns like_user_id, not user_id; the similarly named getUser_id reads user_id.
     */
    public String getuser_id() {
        return like_user_id;
    }

    public void setuser_id(String like_user_id) {
        this.like_user_id = like_user_id;
    }

    //setting the fitness data
    public String getFitness_firstname() {
        return first_name;
    }

    public void setfitness_firstname(String first_name) {
        this.first_name = first_name;
    }

    public String getFitness_profile() {
        return profile;
    }

    public void setfitness_profile(String profile) {
        this.profile = profile;
    }

    /**
     * fitness_total is kept apart from total, which getTotal and setTotal use.
     */
    public String getFitness_total() {
        return fitness_total;
    }
    public void setfitness_total(String fitness_total) {
        this.fitness_total = fitness_total;
    }

    public String getFitness_age() {
        return age;
    }

    public void setfitness_age(String age) {
        this.age = age;
    }

    public String getFitness_weight() {
        return weight;
    }

    public void setfitness_weight(String weight) {
        this.weight = weight;
    }

    public String getFitness_toetouch() {
        return toetouch;
    }

    public void setfitness_toetouch(String toetouch) {
        this.toetouch = toetouch;
    }

    public String getFitness_sitreach() {
        return sitreach;
    }

    public void setfitness_sitreach(String sitreach) {
        this.sitreach = sitreach;
    }

    public String getFitness_situp() {
        return situp;
    }

    public void setfitness_situp(String situp) {
        this.situp = situp;
    }

    public String getFitness_run() {
        return run;
    }

    public void setfitness_run(String run) {
        this.run = run;
    }

    public String getFitness_stamina() {
        return stamina;
    }

    public void setfitness_stamina(String stamina) {
        this.stamina = stamina;
    }

    /**
     * The height value and its unit type are held separately, in height and height_type.
     */
    public String getFitness_height() {
        return height;
    }

    public void setfitness_height(String height) {
        this.height = height;
    }

    public String getissuer_first_name() {
        return issuer_first_name;
    }

    public void setissuer_first_name(String issuer_first_name) {
        this.issuer_first_name = issuer_first_name;
    }

    public String getissue_by() {
        return issue_by;
    }

    public void setissue_by(String issue_by) {
        this.issue_by = issue_by;
    }

    public String getissuer_profile_url() {
        return issuer_profile_url;
    }

    public void setissuer_profile_url(String issuer_profile_url) {
        this.issuer_profile_url = issuer_profile_url;
    }

    public String getfitness_id() {
        return fitness_id;
    }

    public void setfitness_id(String fitness_id) {
        this.fitness_id = fitness_id;
    }

    public String getheight_type() {
        return height_type;
    }

    public void setheight_type(String height_type) {
        this.height_type = height_type;
    }

    /**
     * geTitle and seTitle are the accessor pair for the seTitle field.
     */
    public String geTitle() {
        return seTitle;
    }

    public void seTitle(String seTitle) {
        this.seTitle = seTitle;
    }

    /**
     * gekey and sekey are the accessor pair for the key field.
     */
    public String gekey() {
        return key;
    }

    public void sekey(String key) {
        this.key = key;
    }

    /**
     * id_ is separate from id, which getId and setId use.
     */
    public String getId_() {
        return id_;
    }

    public void setId_(String id_) {
        this.id_ = id_;
    }

    /**
     * fitness_user_id and fitness_issuer_id are independent of user_id, like_user_id and issue_by.
     */
    public String getfitness_user_id() {
        return fitness_user_id;
    }

    public void setfitness_user_id(String fitness_user_id) {
        this.fitness_user_id = fitness_user_id;
    }

    public String getfitness_issuer_id() {
        return fitness_issuer_id;
    }

    public void setfitness_issuer_id(String fitness_issuer_id) {
        this.fitness_issuer_id = fitness_issuer_id;
    }

    public BeanListofTickets getGroupticketobj() {
        return Groupticketobj;
    }

    /**
     * Stores the reference as given, so later changes to that object show through this one.
     */
    public void setGroupticketobj(BeanListofTickets groupticketobj) {
        Groupticketobj = groupticketobj;
    }

    //Running and Walk setting and Getting
    public String getlength() {
        return length;
    }

    public void setlength(String length) {
        this.length = length;
    }



}
