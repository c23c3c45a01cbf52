/*
 * Sends one SMS text message on a background thread and then runs one of two optional callbacks.
 * The static send builds a task and starts a thread only while the shared sending flag is false. A
 * call made while it is true starts nothing and calls neither callback. run sets the flag, clears
 * it on success or any Throwable, and closes the connection in every case.
 */
package Core;

import javax.microedition.io.Connector;

import java.io.IOException;

import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

public final class SmsSender implements Runnable
{
	private String address;
	private String message;
	private ScrollHandler sentCallback;
	private ScrollHandler failCallback;

	private SmsSender(String message, String address, ScrollHandler sentCallback, ScrollHandler failCallback)
	{
		this.message       = message;
		this.address       = address;
		this.sentCallback  = sentCallback;
		this.failCallback  = failCallback;
	}

	public final void run()
	{
		final String connStr;
		MessageConnection connection = null;

		connStr = "sms://" + address;
		try
		{
			sending = true;
			connection = (MessageConnection)Connector.open(connStr);
			TextMessage sms = (TextMessage)connection.newMessage(MessageConnection.TEXT_MESSAGE);
			sms.setAddress(connStr);
			sms.setPayloadText(message);

			connection.send(sms);
			
			sending = false;
			if (sentCallback != null)
				sentCallback.execute();
		}
		catch (Throwable e)
		{
			// The flag is cleared before failCallback runs, so the callback may start another
			// send.
			sending = false;
			e.printStackTrace();
			if (failCallback != null)
				failCallback.execute();
		}
		finally
		{
			// Runs after whichever callback fired.
			try { if (connection != null) connection.close(); } catch (IOException e) { e.printStackTrace(); }
		}
	}

	public static boolean sending = false;
	
	public static void send(String message, String address, ScrollHandler sentCallback, ScrollHandler failCallback)
	{
		SmsSender smsTask = new SmsSender(message, address, sentCallback, failCallback);
		if (!sending)
		{
			Thread t = new Thread(smsTask);
			t.start();
		}
	}
}
