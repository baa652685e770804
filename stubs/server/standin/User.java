/*
 * Stand-in for the dating server's user records (see StandInServer): one registered user, in memory.
 */
package standin;

import java.util.ArrayList;
import java.util.List;

public class User {
    public long uid;
    public String password;
    public String nickname;
    public String sex;
    public int age;
    public String province;
    public String city;
    public String agentId;
    public String uuid;
    public String openid;
    public String portrait;
    public String height = "0";
    public String education;
    public String income;
    public String manifesto;
    /** The profile's other details, empty until set (a test's data may set them). */
    public String qq;
    public String weixin;
    public String mobile;
    public String birthday;
    public String job;
    public int weight;
    public String charmPart;
    public String premaritalSex;
    public String isMarriage;
    /** Set only by a test's own call (Store.setVip): no request of the app makes a user VIP. */
    public boolean vip;
    public String vipEndDate;
    public final List<String> photos = new ArrayList<>();
    public final String[] cond = new String[7]; // province, start_age, end_age, start_height, end_height, income, education
}
