/*
 * Read-only Gson model; unlike CommonModel its type is an int and scan_user_list holds full User
 * objects, while the thrower is a Sender with string fields. It also appears nested in
 * GuessIncomeDetailModel.
 */
package zzy.nearby.data;

import java.util.List;

/**
 * 我扔出的瓶子
 */
public class Bottle {
    private int type;
    private String create_time;
    private String content;
    private String answer;
    private int view_nums;
    private List<User> scan_user_list;
    private Sender sender;

    public int getType() {
        return type;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getContent() {
        return content;
    }

    public String getAnswer() {
        return answer;
    }

    public int getView_nums() {
        return view_nums;
    }

    public List<User> getScan_user_list() {
        return scan_user_list;
    }

    public Sender getSender() {
        return sender;
    }
}
