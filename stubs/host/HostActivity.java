// The host example's Activity (see HostExample): it gets the plug-in's MainViewService from the
// plug-in framework's registry and calls it as the host does - the client id, the driver or the
// company view by the example's argument, then fragmentVisibleHint(true) as it resumes; onResume only
// when the page comes back to the front (on the first show the view has just loaded).
package host;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.solnorix.phantom.communication.CommunicationServiceManager;
import com.solnorix.phantom.communication.IService;
import com.solnorix.phantom.communication.MethodNotFoundException;

public class HostActivity extends Activity {

    static final String MAIN_VIEW = "com.solnorix.phantom.plugin.gasstation.enterprise/MainView";
    /** The host's client id, handed to the plug-in before its views are made. */
    static final int CLIENT_ID = 1;

    private IService mainView;
    /** The page has been shown once. */
    private boolean shown;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mainView = CommunicationServiceManager.getService(MAIN_VIEW);
        boolean company = "company".equals(System.getProperty("host.example.view"));
        call("setClientId", CLIENT_ID);
        setContentView((View) call(company ? "getCompanyView" : "getDriverView", this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (shown) {
            call("onResume");
        }
        shown = true;
        call("fragmentVisibleHint", true);
    }

    private Object call(String method, Object... args) {
        try {
            return mainView.call(method, args);
        } catch (MethodNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
