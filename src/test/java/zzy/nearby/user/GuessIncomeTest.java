/*
 * Checks the income screens for rewards won by correctly guessing draw-something bottles. draw
 * throws each bottle as a multipart upload with a drawing, and the guesser replies through the
 * api. Three of the four replies match the answer. The grid groups correct guesses by reward: 5
 * twice, 10 once, and the 20 bottle is left out because its guess was wrong. The detail list shows
 * the three correct guesses with the newest first.
 */
package zzy.nearby.user;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.json.JSONObject;
import org.junit.Test;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.Scanner;

import zzy.nearby.AppTestBase;
import zzy.nearby.R;
import zzy.nearby.data.GuessIncomeDetailModel;
import zzy.nearby.data.GuessIncomeModel;
import zzy.nearby.data.User;
import zzy.nearby.ui.user.income.GuessIncomeActivity;
import zzy.nearby.ui.user.income.GuessIncomeDetailActivity;

/** Rewards for draw-something bottles the user guessed right, grouped by reward and listed. */
public class GuessIncomeTest extends AppTestBase {

    /** Throws a draw-something bottle as {@code drawer} (multipart, with a drawing) and returns its id. */
    private String draw(User drawer, String answer, int reward) throws Exception {
        // The boundary text must match the one declared in the Content-Type header below.
        String b = "nearbyTestBoundary";
        StringBuilder body = new StringBuilder();
        // Type 6 is sent along with the answer and the reward as plain form fields.
        String[][] fields = {{"token", drawer.getToken()}, {"type", "6"}, {"answer", answer}, {"reward", "" + reward}};
        for (String[] f : fields) {
            // Each field becomes one part: boundary line, Content-Disposition header, blank line,
            // value.
            body.append("--").append(b).append("\r\nContent-Disposition: form-data; name=\"").append(f[0])
                    .append("\"\r\n\r\n").append(f[1]).append("\r\n");
        }
        // The file part carries a file name, and the boundary ending in -- closes the body.
        body.append("--").append(b).append("\r\nContent-Disposition: form-data; name=\"file\"; filename=\"d.png\"")
                .append("\r\n\r\npng\r\n--").append(b).append("--\r\n");
        HttpURLConnection conn = (HttpURLConnection) new URL(server.baseUrl() + "/nearby/bottle/upload").openConnection();
        conn.setDoOutput(true);
        conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + b);
        try (OutputStream out = conn.getOutputStream()) {
            out.write(body.toString().getBytes("UTF-8"));
        }
        try (InputStream in = conn.getInputStream()) {
            JSONObject json = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
            // The bottle id is read from the bottle object in the JSON response.
            return json.getJSONObject("bottle").getString("id");
        }
    }

    @Test
    public void rightGuessesShowGroupedAndInDetail() throws Exception {
        User drawer = signUp("13800000008", "画家", 0);
        // The drawer gets coins before throwing bottles that carry rewards.
        server.store().user(drawer.getUser_id()).coins = 100;
        User me = logIn(signUp("13800000009", "猜手", 1));
        // Each row holds the answer, the reward and the reply sent; only the last reply differs
        // from its answer.
        String[][] bottles = {{"苹果", "5", "苹果"}, {"太阳", "10", "太阳"}, {"汽车", "5", "汽车"}, {"小猫", "20", "小狗"}};
        for (String[] x : bottles) {
            // Each bottle is answered as the guesser, with the third column as the reply.
            api("/nearby/bottle/replay", "token", me.getToken(), "target", String.valueOf(drawer.getUser_id()),
                    "bottle_id", draw(drawer, x[0], Integer.parseInt(x[1])), "msg", x[2]);
        }
        // Opened directly: the main screen's bottle sea can't place these bottles in the test window.
        GuessIncomeActivity income = open(GuessIncomeActivity.class, null);
        GridView grid = ((PullToRefreshGridView) income.findViewById(R.id.gift_pull_refresh_grid)).getRefreshableView();
        // Only the 5 and 10 rewards form groups, because the 20 bottle was guessed wrong.
        waitFor(() -> grid.getAdapter().getCount() == 2);
        GuessIncomeModel five = (GuessIncomeModel) grid.getAdapter().getItem(0);
        GuessIncomeModel ten = (GuessIncomeModel) grid.getAdapter().getItem(1);
        // Reward 5 was won twice and reward 10 once.
        assertEquals("5 2 10 1", five.getReward() + " " + five.getCount() + " " + ten.getReward() + " " + ten.getCount());

        tap(income.findViewById(R.id.my_gift_detail));
        GuessIncomeDetailActivity detail = (GuessIncomeDetailActivity) follow(income);
        // Lets the detail screen's delayed main-thread work run before its list is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        ListView list = ((PullToRefreshListView) detail.findViewById(R.id.msg_inform_refresh)).getRefreshableView();
        waitFor(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 3);
        ListAdapter rows = list.getAdapter();
        // The first data row after the headers is the last correct guess sent, so the list is
        // newest first.
        GuessIncomeDetailModel newest = (GuessIncomeDetailModel) rows.getItem(list.getHeaderViewsCount());
        assertEquals("汽车", newest.getAnswer());
        assertEquals("画家", newest.getBottle().getSender().getNick_name());
    }
}
