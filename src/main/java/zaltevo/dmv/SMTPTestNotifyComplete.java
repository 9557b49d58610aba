/*
 * Finishes an SMTP test run on the UI side. The background task calls done on success or
 * handleException on failure, and both close the progress box if it is still open, then show a
 * result box under the same title. Before that box is closed, the parent's cancelled-by-user flag
 * is set to false, and then a synthetic WINDOW_CLOSING event is sent to the box.
 */
package zaltevo.dmv;

import zaltevo.dmv.util.BackgroundTaskComplete;
import zaltevo.dmv.util.MessageBox;

import java.awt.event.WindowEvent;

class SMTPTestNotifyComplete implements BackgroundTaskComplete {
AlertUIDialog     m_Parent             = null;
MessageBox        m_EmailValStartedBox = null;
public SMTPTestNotifyComplete(AlertUIDialog parent, MessageBox valStartedBox) {
	m_Parent = parent;
	m_EmailValStartedBox = valStartedBox;
}
public void done() {
	if (m_EmailValStartedBox.isVisible()) {
		m_Parent.setCancelledByUser(false);
		m_EmailValStartedBox.dispatchEvent(new WindowEvent(m_EmailValStartedBox
				, WindowEvent.WINDOW_CLOSING));
	}
	MessageBox  messageBox =
		new MessageBox(m_Parent
										,SalsaResource.getString("ALERT_VALIDATION_STARTED_TITLE")
										,SalsaResource.getString("ALERT_VALIDATION_OK_SMTP")
										,3
										,6
										,11);
	messageBox.setVisible(true);
}
public void handleException(Exception e) {
	String  errorString = null;
	// A TestNotifyException supplies its own message text; any other exception gets the generic
	// error text followed by the unknown-error text.
	if  (  e  instanceof TestNotifyException  ) {
		TestNotifyException  testNotifyException = (TestNotifyException)e;
		errorString = testNotifyException.toString();
	} else {
		errorString =
			new StringBuffer(String.valueOf(SalsaResource.getString
												("ALERT_VALIDATION_ERROR"))).append(
											SalsaResource.getString
												("ALERT_VALIDATION_UNKNOWN_ERROR")).toString();
	}
	if (m_EmailValStartedBox.isVisible()) {
		m_Parent.setCancelledByUser(false);
		m_EmailValStartedBox.dispatchEvent(new WindowEvent(m_EmailValStartedBox
				, WindowEvent.WINDOW_CLOSING));
	}
	MessageBox  messageBox =
		new  MessageBox  (  m_Parent
										  ,SalsaResource.getString(
														"ALERT_VALIDATION_STARTED_TITLE")
										  ,errorString
					  ,  19
											,  6
											,  11  );
	messageBox.setVisible(true);
}
}
