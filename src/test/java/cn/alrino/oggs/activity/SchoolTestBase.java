package cn.alrino.oggs.activity;

import static org.robolectric.Shadows.shadowOf;

import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Rule;
import org.robolectric.shadows.ShadowToast;

import cn.alrino.oggs.AppTestSupport;
import cn.alrino.oggs.ServerRule;
import cn.alrino.oggs.sp.UserSpService;

/** Stand-in server, a signed-in user of a type, and what the school screens show. */
public abstract class SchoolTestBase {
    @Rule
    public final ServerRule server = new ServerRule();

    /** Signs in a user of the type (1 parent, 2 teacher, 3 student). */
    protected JsonObject signIn(String mobile, String type) {
        JsonObject user = AppTestSupport.signIn(server, mobile);
        user.addProperty("type", type);
        UserSpService.putStirng("type", type);
        return user;
    }

    /** Puts the user in the class, as joining it would, and makes it the app's current class. */
    protected void inClass(JsonObject user, String classId, String nameCard) {
        JsonObject m = new JsonObject();
        m.addProperty("classId", classId);
        m.addProperty("userId", user.get("userId").getAsString());
        m.addProperty("nameCard", nameCard);
        m.addProperty("identity", "4");
        server.state().classMembers.add(m);
        UserSpService.putStirng("defaultClass", "{\"schoolId\":\"s1\",\"schoolName\":\"武昌实验小学\",\"classId\":\""
                + classId + "\",\"className\":\"1班\",\"gradeName\":\"一年级\",\"classCode\":\"GGS001\"}");
    }

    /** The text of the last hint (toast) shown. */
    protected static String lastHint() {
        return ShadowToast.getLatestToast() == null ? null
                : ((TextView) ShadowToast.getLatestToast().getView()).getText().toString();
    }

    /** The list's own adapter, without the header of a pull-to-refresh list. */
    protected static ListAdapter rows(ListView list) {
        ListAdapter adapter = list.getAdapter();
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    protected static void waitForRows(ListView list, int rows) {
        AppTestSupport.waitFor(() -> list.getAdapter() != null && rows(list).getCount() >= rows);
    }

    protected static String rowText(ListView list, int position, int id) {
        return ((TextView) rows(list).getView(position, null, list).findViewById(id)).getText().toString();
    }

    protected static void clickRow(ListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }
}
