/*
 * Starts the stub host, runs secureCommandCall in a child JVM three times and checks its output: a
 * completed command, a failing blank command, then a run after the host is killed.
 */
import static org.junit.Assert.assertTrue;

import com.ibm.as400.access.*;
import org.junit.Test;

public class secureCommandCallTest extends SignonHandlerAdapter
{
  /**
   * The child JVM loads this class as its signon handler, so this sets the credentials instead of
   * prompting.
   */
  public boolean connectionInitiated(SignonEvent event, boolean forceUpdate)
  {
    try
    {
      ((AS400) event.getSource()).setUserId("TESTER");
      ((AS400) event.getSource()).setPassword("SECRET".toCharArray());
      return true;
    }
    catch (Exception e)
    {
      return false;
    }
  }

  String run(String command) throws Exception
  {
    Process program = new ProcessBuilder("java", "-cp", System.getProperty("java.class.path"), "-Djavax.net.ssl.trustStore=stubs/host.p12",
      "-Djavax.net.ssl.trustStorePassword=changeit", "-Dcom.ibm.as400.access.AS400.signonHandler=secureCommandCallTest", "secureCommandCall").start();
    program.outputWriter().append("localhost\n" + command + "\n").close();
    return new String(program.getInputStream().readAllBytes());
  }

  @Test
  public void runsCommand() throws Exception
  {
    Process host = new ProcessBuilder("java", "stubs/Host.java").start();
    // Waits for the host's first output byte, so its sockets listen before the first run.
    host.getInputStream().read();
    assertTrue(run("CRTLIB MYLIB").contains("Command successful, messages from the command:\n \nCPC0001: Command CRTLIB MYLIB completed."));
    assertTrue(run(" ").contains("Command failed, messages from the command:\n \nCPF0006: Errors occurred in command."));
    host.destroyForcibly().waitFor();
    assertTrue(run("CRTLIB MYLIB").contains("Command CRTLIB MYLIB did not run"));
  }
}
