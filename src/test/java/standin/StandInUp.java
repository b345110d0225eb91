package standin;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

/** Surefire's listener where the stand-in is up (pom.xml): starts it before the first test. */
public class StandInUp extends RunListener {
    @Override
    public void testRunStarted(Description description) throws Exception {
        StandInServer.start();
    }
}
