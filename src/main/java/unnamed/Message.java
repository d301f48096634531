package unnamed;

/**
 * A message to the current user. status 1 marks it unread.
 */
public final class Message {
	public String id;
	public String senderId;
	public String senderName;
	public long time;
	public int status;
	public String content;

	Message(String[] f) {
		id = f[0];
		senderId = f[1];
		senderName = f[2];
		time = Long.parseLong(f[3]);
		status = Integer.parseInt(f[4]);
		content = f[5];
	}
}
