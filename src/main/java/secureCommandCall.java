import com.ibm.as400.access.AS400Message;
import com.ibm.as400.access.CommandCall;
import com.ibm.as400.access.SecureAS400;

import java.io.BufferedReader;
import java.io.InputStreamReader;

// This program runs a command on the user-specified iSeries server
// over a secure connection.

public class secureCommandCall
{
  public static void main(String[] args)
  {
    // Prompt for server and command to run.
    BufferedReader reader = new BufferedReader(new InputStreamReader(System.in), 1);
    // Both stay null if reading fails, because that exception is swallowed. readLine also returns
    // null at end of input.
    String systemName = null;
    String command = null;
    System.out.println(" ");
    try
    {
      System.out.print("System name: ");
      systemName = reader.readLine();
      System.out.print("Command: ");
      command = reader.readLine();
    }
    catch (Exception e)
    {
    }

    // Create a secure AS400 object.
    System.out.println("connection start!");
    SecureAS400 secureSystem = new SecureAS400(systemName);
    System.out.println("secure AS400 object creation OK!");

    // Create a CommandCall object.
    CommandCall commandCall = new CommandCall(secureSystem);
    System.out.println("commandcall object creation OK!");

    // Run a command.
    try
    {
      // A false result reports a failed command. Exceptions thrown while running go to the catch
      // below instead.
      boolean success = commandCall.run(command);
      if (success)
      {
        // Uses print rather than println so that ", messages from the command:" can complete this
        // same line.
        System.out.print("Command successful");
      }
      else
      {
        System.out.print("Command failed");
      }

      // Check for messages returned from the command.  Each message
      // is an AS400Message object.
      AS400Message[] messageList = commandCall.getMessageList();
      // The header is printed only when messages exist. Otherwise the status line is left without
      // a line break before exit.
      if (messageList.length > 0)
      {
        System.out.println(", messages from the command:");
        System.out.println(" ");
      }
      for (int i = 0; i < messageList.length; ++i)
      {
        // Show each message.
        System.out.print(messageList[i].getID());
        System.out.print(": ");
        System.out.println(messageList[i].getText());
      }
    }
    catch (Exception e)
    {
      // This echoes the command text held by commandCall, not the local variable.
      System.out.println("Command " + commandCall.getCommand() + " did not run");
    }

    // Done with the AS400 object.  Exit the program.
    System.exit(0);
  }
}
