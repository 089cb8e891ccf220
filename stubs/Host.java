// A stand-in for an IBM i host: a port mapper on 449, TLS server on 9476.

import java.io.*;
import java.net.*;
import java.nio.*;

public class Host
{
  public static void main(String[] args) throws Exception
  {
    System.setProperty("javax.net.ssl.keyStore", "stubs/host.p12");
    System.setProperty("javax.net.ssl.keyStorePassword", "changeit");
    ServerSocket tls = javax.net.ssl.SSLServerSocketFactory.getDefault().createServerSocket(9476);
    ServerSocket mapper = new ServerSocket(449);
    new Thread(() ->
    {
      while (true)
      {
        try (Socket s = mapper.accept())
        {
          s.getInputStream().read(new byte[64]);
          // Answers every request with the same bytes whatever service it names, unlike an IBM i
          // port mapper, which looks up the requested service.
          s.getOutputStream().write(new byte[] {'+', 0, 0, 0x25, 0x04});
        }
        catch (Exception e)
        {
        }
      }
    }).start();
    System.out.println("Host ready");
    while (true)
    {
      try (Socket s = tls.accept())
      {
        DataInputStream in = new DataInputStream(s.getInputStream());
        while (true)
        {
          byte[] request = new byte[in.readInt()];
          in.readFully(request, 4, request.length - 4);
          ByteBuffer reply = reply(request);
          s.getOutputStream().write(reply.array(), 0, reply.position());
        }
      }
      catch (Exception e)
      {
      }
    }
  }

  static ByteBuffer reply(byte[] request) throws Exception
  {
    ByteBuffer reply = ByteBuffer.allocate(request.length + 99).put(request, 0, 20);
    int id = reply.getShort(18);
    switch (id)
    {
      case 0x7001 -> reply.position(32);
      case 0x7002 -> reply.position(24);
      case 0x7003 -> reply.putInt(42, 14).putShort(46, (short) 0x1103).position(56);
      case 0x7004 -> reply.putInt(24, 10).putShort(28, (short) 0x1114).putInt(30, 37).position(34);
      case 0x1001 -> reply.putInt(22, 37).position(36);
      case 0x1002 ->
      {
        String command = new String(request, 27, request.length - 27, "Cp037").trim();
        String text = command.isEmpty() ? "Errors occurred in command." : "Command " + command + " completed.";
        reply.putShort(20, (short) (command.isEmpty() ? 0x0400 : 0)).putShort(22, (short) 1).putInt(24, 41 + text.length());
        reply.put(30, (command.isEmpty() ? "CPF000615" : "CPC000101").getBytes("Cp037")).putShort(63, (short) text.length());
        reply.position(65).put(text.getBytes("Cp037"));
      }
      // 0x7006 and 0x1004 get no reply.
      default -> reply.position(0);
    }
    return reply.putInt(0, reply.position()).putShort(18, (short) (id + (id > 0x7000 ? 0x8000 : 0x7000)));
  }
}
