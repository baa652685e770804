/*
 * Stand-in for the dating server's database (see StandInServer): users, greetings, follows, looks,
 * chat messages, uploaded files and the payment orders, all in memory.
 */
package standin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

public class Store {

    /** One look of viewer cid at user uid. */
    public static class Look {
        public long uid;
        public long cid;
        public long time;
    }

    /** One chat message from uid to fid. */
    public static class Message {
        public long id;
        public long uid;
        public long fid;
        public String message;
        public long time;
    }

    public final Map<Long, User> users = new LinkedHashMap<>();
    public final Map<Long, Set<Long>> greets = new HashMap<>();
    public final Map<Long, Set<Long>> follows = new HashMap<>();
    public final List<Look> looks = new ArrayList<>();
    public final List<Message> messages = new ArrayList<>();
    public final Map<String, byte[]> files = new HashMap<>();
    public final List<String> orders = new ArrayList<>();
    public final Set<String> signIns = new LinkedHashSet<>();
    /** What Baidu's IP location answers. */
    public String ipProvince = "广东省";
    public String ipCity = "深圳市";
    /** The latest version of the app the stand-in is given (update/get_last.php). */
    public int versionCode = 16;
    public String versionName = "1.6";
    public String apkUrl;
    final Random random = new Random();
    private long nextUid = 10001;
    private long nextMessageId = 1;

    public synchronized void reset() {
        users.clear();
        greets.clear();
        follows.clear();
        looks.clear();
        messages.clear();
        files.clear();
        orders.clear();
        signIns.clear();
        ipProvince = "广东省";
        ipCity = "深圳市";
        versionCode = 16;
        versionName = "1.6";
        apkUrl = null;
    }

    public synchronized User addUser(String nickname, String sex, int age, String province, String city) {
        User user = new User();
        user.uid = nextUid++;
        user.password = String.format("%06d", random.nextInt(1000000));
        user.nickname = nickname;
        user.sex = sex;
        user.age = age;
        user.province = province;
        user.city = city;
        users.put(user.uid, user);
        return user;
    }

    public synchronized User user(long uid) {
        return users.get(uid);
    }

    /** A test's own call: billing is not rebuilt, so nothing else makes a user VIP. */
    public synchronized void setVip(long uid, String endDate) {
        User user = users.get(uid);
        user.vip = endDate != null;
        user.vipEndDate = endDate;
    }

    public synchronized boolean greeted(long uid, long fid) {
        return related(greets, uid).contains(fid);
    }

    public synchronized boolean follows(long uid, long fid) {
        return related(follows, uid).contains(fid);
    }

    public synchronized List<Message> messagesBetween(long uid, long fid) {
        List<Message> list = new ArrayList<>();
        for (Message m : messages) {
            if (m.uid == uid && m.fid == fid || m.uid == fid && m.fid == uid) {
                list.add(m);
            }
        }
        return list;
    }

    synchronized Message addMessage(long uid, long fid, String text) {
        Message m = new Message();
        m.id = nextMessageId++;
        m.uid = uid;
        m.fid = fid;
        m.message = text;
        m.time = System.currentTimeMillis();
        messages.add(m);
        return m;
    }

    synchronized void look(long uid, long cid) {
        Look look = new Look();
        look.uid = uid;
        look.cid = cid;
        look.time = System.currentTimeMillis();
        looks.add(look);
    }

    static Set<Long> related(Map<Long, Set<Long>> map, long uid) {
        Set<Long> set = map.get(uid);
        if (set == null) {
            set = new LinkedHashSet<>();
            map.put(uid, set);
        }
        return set;
    }
}
