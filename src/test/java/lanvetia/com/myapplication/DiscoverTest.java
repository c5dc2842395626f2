/*
 * Robolectric tests of the discover tab (FragmentA) and ParentShareActivity against the backend's
 * seed feed of eight items. They check which adapter and layout manager each list gets and what
 * the rows show. They feed unreadable replies straight into the fragment's private handlers, and
 * drive the share popup's stars and buttons. Handlers and some views are reached by reflection or
 * by id, so renaming them breaks these tests.
 */
package lanvetia.com.myapplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.facebook.drawee.view.SimpleDraweeView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import lanvetia.com.myapplication.activity.ParentShareActivity;
import lanvetia.com.myapplication.adapter.MAdapter;
import lanvetia.com.myapplication.adapter.MAdapter_share;
import lanvetia.com.myapplication.adapter.MAdapter_talk;
import lanvetia.com.myapplication.fragment.FragmentA;
import lanvetia.com.myapplication.staggeredSetting.StaggeredDividerItemDecoration;

/** The discover tab with its share popup, and the parent share list. */
@RunWith(RobolectricTestRunner.class)
public class DiscoverTest {

    /**
     * Logs in a seed user, opens the second tab and idles the main looper so the fragment
     * transaction is committed before its view is looked up.
     */
    private View discoverTab() throws Exception {
        Backend.saveToken(Backend.login("13800000002"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_tab2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return main.getSupportFragmentManager().findFragmentById(R.id.main_content).getView();
    }

    /**
     * Returns the mipmap resource id each of the five stars' drawables was made from, in star
     * order, so a rating can be compared as an array.
     */
    private static int[] stars(View popup) {
        int[] ids = {R.id.weichat_star1, R.id.weichat_star2, R.id.weichat_star3, R.id.weichat_star4, R.id.weichat_star5};
        int[] res = new int[5];
        for (int i = 0; i < 5; i++) {
            res[i] = shadowOf(((ImageView) popup.findViewById(ids[i])).getDrawable()).getCreatedFromResId();
        }
        return res;
    }

    @Test
    public void discoverTabShowsTheTopPictureAndTheThreeFeedListsAndMoreOpensTheShareList() throws Exception {
        View tab = discoverTab();
        RecyclerView farv1 = tab.findViewById(R.id.farv1), farv2 = tab.findViewById(R.id.farv2), farv3 = tab.findViewById(R.id.farv3);
        // The three adapters are set when their replies arrive, in no fixed order, so the test
        // waits for all three.
        Backend.waitFor(() -> farv1.getAdapter() != null && farv2.getAdapter() != null && farv3.getAdapter() != null);
        assertTrue(farv1.getAdapter() instanceof MAdapter);
        assertTrue(farv2.getAdapter() instanceof MAdapter_talk);
        assertTrue(farv3.getAdapter() instanceof MAdapter_share);
        assertEquals(8, farv1.getAdapter().getItemCount());
        assertEquals(LinearLayoutManager.HORIZONTAL, ((LinearLayoutManager) farv1.getLayoutManager()).getOrientation());
        assertEquals(LinearLayoutManager.HORIZONTAL, ((LinearLayoutManager) farv2.getLayoutManager()).getOrientation());
        assertEquals(2, ((StaggeredGridLayoutManager) farv3.getLayoutManager()).getSpanCount());
        assertTrue(farv3.getItemDecorationAt(0) instanceof StaggeredDividerItemDecoration);
        // Idling lets the lists lay out, so view holders exist for the positions read below;
        // otherwise findViewHolderForAdapterPosition returns null.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("101", ((TextView) farv3.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.parent_tv2)).getText().toString());
        // the top picture: the request for the mipmap (Fresco cannot decode in the default graphics mode)
        SimpleDraweeView top = tab.findViewById(R.id.sd1);
        assertTrue(top.getController().toString().contains("res://lanvetia.com.myapplication/" + R.mipmap.fragmenta_top));

        // an unreadable feed reply leaves each list as it is
        FragmentA discover = (FragmentA) ((MainActivity) tab.getContext()).getSupportFragmentManager().findFragmentById(R.id.main_content);
        // Each private handler gets three bodies, each of which MBean.dataOf maps to null: HTML
        // fails to parse, an empty body parses to null, and "{}" parses to an MBean with no data
        // list.
        for (String handler : new String[]{"handler", "handler2", "handler3"}) {
            for (String body : new String[]{"<html>502 Bad Gateway</html>", "", "{}"}) {
                java.lang.reflect.Field field = FragmentA.class.getDeclaredField(handler);
                field.setAccessible(true);
                Message message = new Message();
                message.obj = body;
                ((Handler) field.get(discover)).sendMessage(message);
                shadowOf(Looper.getMainLooper()).idle();
            }
        }
        // The lists keep their eight items; farv2 is not checked here.
        assertEquals(8, farv1.getAdapter().getItemCount());
        assertEquals(8, farv3.getAdapter().getItemCount());

        tab.findViewById(R.id.text_more).performClick();
        assertEquals(ParentShareActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void sharePopupDimsTheWindowRatesByTheTappedStarAndClosesOnCancel() throws Exception {
        View tab = discoverTab();
        tab.findViewById(R.id.fa_share).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View content = popup.getContentView();
        assertTrue(popup.isShowing());
        // While the popup shows, the window is dimmed to alpha 0.4, and dismissing it must restore
        // 1.
        assertEquals(0.4f, ((Activity) tab.getContext()).getWindow().getAttributes().alpha, 0.001f);

        int star = R.mipmap.weichat_star, none = R.mipmap.weichat_nullstar;
        // Tapping star three fills stars one to three and empties four and five; a later tap
        // replaces the rating rather than adding to it.
        content.findViewById(R.id.weichat_star3).performClick();
        assertEquals(Arrays.toString(new int[]{star, star, star, none, none}), Arrays.toString(stars(content)));
        content.findViewById(R.id.weichat_star5).performClick();
        assertEquals(Arrays.toString(new int[]{star, star, star, star, star}), Arrays.toString(stars(content)));
        // star one stays filled: the lowest rating is one star
        content.findViewById(R.id.weichat_star1).performClick();
        assertEquals(Arrays.toString(new int[]{star, none, none, none, none}), Arrays.toString(stars(content)));

        content.findViewById(R.id.weichatshare_iv3).performClick();
        assertEquals("微信朋友圈", ShadowToast.getTextOfLatestToast());
        // Tapping this area dismisses the popup, which hides it and restores the window's alpha.
        content.findViewById(R.id.weichat_rl1).performClick();
        assertFalse(popup.isShowing());
        assertEquals(1f, ((Activity) tab.getContext()).getWindow().getAttributes().alpha, 0.001f);
    }

    @Test
    public void parentShareListShowsTheWholeFeedInTwoColumns() throws Exception {
        ParentShareActivity activity = Robolectric.buildActivity(ParentShareActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.parent_share_rv);
        Backend.waitFor(() -> list.getAdapter() != null);
        assertTrue(list.getAdapter() instanceof MAdapter_share);
        assertEquals(8, list.getAdapter().getItemCount());
        assertEquals(2, ((StaggeredGridLayoutManager) list.getLayoutManager()).getSpanCount());
        shadowOf(Looper.getMainLooper()).idle();
        // Feed items show 101 to 108 in order here, so position 7, the last, shows "108".
        assertEquals("108", ((TextView) list.findViewHolderForAdapterPosition(7).itemView.findViewById(R.id.parent_tv2)).getText().toString());
    }
}
