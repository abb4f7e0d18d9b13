// The host's part in the start: Robolectric stands in for the phone. It starts the stand-in server
// on the data folder named by -Dstub.data, points the app at it, runs MainAct and prints what the
// main screen shows.
package stubserver;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rallevio.daegu.easytour.MainAct;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class Host {

    @Test
    public void start() throws Exception {
        StubServer server = new StubServer(new File(System.getProperty("stub.data", "stubs/data")), 0);
        System.setProperty("tourapi.url", server.base() + "/");
        System.setProperty("youtube.url", server.base() + "/");
        MainAct act = Robolectric.setupActivity(MainAct.class);
        System.out.println("MainAct shows:");
        print(act.findViewById(android.R.id.content));
        server.stop();
    }

    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) System.out.println("  " + ((TextView) view).getText());
        else if (!(view instanceof ViewGroup)) System.out.println("  [" + view.getClass().getSimpleName() + "]");
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            print(((ViewGroup) view).getChildAt(i));
        }
    }
}
