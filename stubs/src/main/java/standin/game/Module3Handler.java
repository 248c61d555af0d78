/*
 * Stand-in for the game server's mail module (module 3, EmailListPage through MailHandler): each
 * manager's boxes start from mail.txt and are kept in memory. 3/17 lists a box page by page (six
 * mails a page), 3/1 reads a mail and marks it read, 3/3 sends a mail to a manager of
 * managers.txt (it goes into the sender's box 1 and the receiver's box 2), 3/21 deletes one mail
 * and 3/19 deletes all (type 1) or the read (type 2) mails of a box. A mail of mail.txt may carry
 * attachments (bag.txt items), which 3/18 puts in the bag once, and a match against a club, played
 * when the mail is first read (Matches), whose link button asks 3/7 for the two sides.
 */
package standin.game;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class Module3Handler implements Handler {

	static final int PAGE_SIZE = 6;

	/** One mail in a manager's box. */
	public static class Mail {
		public final int id;
		public final int box;
		/** The sender, or the receiver of a mail in box 1. */
		public final String partner;
		public final String subject;
		public final String time;
		public final String body;
		public boolean read;
		/** The attachments: {bag.txt item id, count} each; claimed once. */
		public final List<int[]> attachments = new ArrayList<int[]>();
		public boolean claimed;
		/** The club of the match the mail links (0 none) and the match's report id once played. */
		public int opponent;
		public long report;

		Mail(int id, int box, String partner, String subject, String time, String body, boolean read) {
			this.id = id;
			this.box = box;
			this.partner = partner;
			this.subject = subject;
			this.time = time;
			this.body = body;
			this.read = read;
		}
	}

	private static final Map<String, List<Mail>> boxes = new HashMap<String, List<Mail>>();
	private static int nextId = 1;

	/** The mail of the manager with this name, started from mail.txt on first use. */
	public static synchronized List<Mail> mailOf(String manager) throws IOException {
		List<Mail> mail = boxes.get(manager);
		if (mail == null) {
			mail = new ArrayList<Mail>();
			for (String line : GameServer.lines("mail.txt")) {
				String[] f = line.split("\\|");
				Mail m = new Mail(nextId++, Integer.parseInt(f[0]), f[1], f[2], f[3], f[4], f[5].equals("1"));
				for (String a : f.length > 6 && !f[6].isEmpty() ? f[6].split(",") : new String[0]) {
					String[] idCount = a.split("x");
					m.attachments.add(new int[] {Integer.parseInt(idCount[0]), Integer.parseInt(idCount[1])});
				}
				m.opponent = f.length > 7 ? Integer.parseInt(f[7]) : 0;
				mail.add(m);
			}
			boxes.put(manager, mail);
		}
		return mail;
	}

	public boolean handle(Session session, int cmd, Request request) throws IOException {
		String me = session.player.get("name");
		synchronized (Module3Handler.class) {
			List<Mail> mail = mailOf(me);
			switch (cmd) {
			case 17: {
				int box = request.readByte();
				int page = Math.max(1, request.readByte());
				session.send(list(new Reply(3, 17), mail, box, page));
				return true;
			}
			case 1: {
				request.readByte();
				Mail m = find(mail, request.readInt());
				if (m == null) {
					return true;
				}
				m.read = true;
				Reply reply = new Reply(3, 1).writeString(m.subject).writeString(m.body).writeInt(0xFFFFFF);
				Clubs.Club opponent = m.opponent == 0 ? null : Clubs.byId(session, m.opponent);
				if (opponent == null) {
					reply.writeInt(0).writeString("").writeInt(0); // no link under the text
				} else { // rank 2: the link button opens the match (3/7)
					if (m.report == 0) {
						m.report = Matches.play(Clubs.byId(session, Integer.parseInt(session.player.get("ownerId"))), opponent).id;
					}
					reply.writeInt(2).writeString("Match").writeInt(0xFFFF60).writeLong(m.report);
				}
				session.send(reply);
				return true;
			}
			case 18: { // i mail id: its attachments into the bag
				Mail m = find(mail, request.readInt());
				Reply reply = new Reply(3, 18);
				if (m == null || m.attachments.isEmpty() || m.claimed) {
					session.send(reply.writeByte(1).writeString("There is nothing to claim in this mail."));
					return true;
				}
				m.claimed = true;
				for (int[] a : m.attachments) {
					Bag.of(session).add(a[0], a[1]);
				}
				writeAttachments(reply.writeByte(0), m);
				session.send(reply);
				return true;
			}
			case 7: { // l report id: the match's two sides
				Matches.Match match = Matches.get(request.readLong());
				if (match == null) {
					return true;
				}
				Reply reply = new Reply(3, 7);
				// side A: id, power, name, badge, formation, level, then the score line; not the manager's own to look up (1)
				reply.writeInt(match.idA).writeInt(match.powerA).writeString(match.nameA).writeShort(1).writeInt(442).writeByte(1);
				reply.writeString(match.goalsA + " : " + match.goalsB).writeByte(match.idA == Integer.parseInt(session.player.get("ownerId")) ? 1 : 0);
				reply.writeInt(match.idB).writeInt(match.powerB).writeString(match.nameB).writeShort(1).writeInt(442).writeByte(1);
				reply.writeString(subjectOf(mail, match.id)).writeByte(match.idB == Integer.parseInt(session.player.get("ownerId")) ? 1 : 0);
				session.send(reply);
				return true;
			}
			case 3: {
				request.readInt(); // the mail answered, 0 for a new one
				String to = request.readString();
				String body = request.readString();
				String subject = request.readString();
				Managers.Manager receiver = Managers.byName(to);
				String text;
				if (receiver == null) {
					text = "No manager is called " + to + ".";
				} else if (subject.trim().isEmpty()) {
					text = "Give the mail a subject.";
				} else {
					String time = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
					mail.add(new Mail(nextId++, 1, receiver.name, subject, time, body, true));
					mailOf(receiver.name).add(new Mail(nextId++, 2, me, subject, time, body, false));
					text = "Mail sent to " + receiver.name + ".";
				}
				session.send(new Reply(3, 3).writeString(text));
				return true;
			}
			case 21: {
				request.readByte();
				Mail m = find(mail, request.readInt());
				if (m == null) {
					session.send(new Reply(3, 21).writeByte(1).writeString("That mail is gone already."));
				} else {
					mail.remove(m);
					session.send(new Reply(3, 21).writeByte(0));
				}
				return true;
			}
			case 19: {
				int box = request.readByte();
				int type = request.readByte();
				for (Iterator<Mail> i = mail.iterator(); i.hasNext();) {
					Mail m = i.next();
					if (m.box == box && (type == 1 || m.read)) {
						i.remove();
					}
				}
				session.send(list(new Reply(3, 19).writeByte(0), mail, box, 1));
				return true;
			}
			default:
				return false;
			}
		}
	}

	private static Mail find(List<Mail> mail, int id) {
		for (Mail m : mail) {
			if (m.id == id) {
				return m;
			}
		}
		return null;
	}

	/** The subject of the mail that links match id. */
	private static String subjectOf(List<Mail> mail, long id) {
		for (Mail m : mail) {
			if (m.report == id) {
				return m.subject;
			}
		}
		return "";
	}

	/**
	 * i count, then each attachment as MailHandler.decodeAttachment reads it: id, name, slot (0 a
	 * gem, 1 an item), amount, quality, the number shown on it, claimed (1) or not (0).
	 */
	private static void writeAttachments(Reply reply, Mail m) throws IOException {
		reply.writeInt(m.attachments.size());
		for (int[] a : m.attachments) {
			Bag.Item kind = Bag.kind(a[0]);
			reply.writeInt(a[0]).writeString(kind.name).writeInt(kind.category == 2 ? 0 : 1).writeShort(a[1])
					.writeByte(kind.quality).writeInt(a[1]).writeByte(m.claimed ? 1 : 0);
		}
	}

	/** The list as MailHandler.decodeMailList reads it: counts, then the page's mails. */
	private static Reply list(Reply reply, List<Mail> mail, int box, int page) throws IOException {
		List<Mail> inBox = new ArrayList<Mail>();
		int[] unread = new int[4];
		for (Mail m : mail) {
			if (m.box == box) {
				inBox.add(m);
			}
			if (!m.read && m.box >= 0 && m.box < 4) {
				unread[m.box]++;
			}
		}
		int pages = Math.max(1, (inBox.size() + PAGE_SIZE - 1) / PAGE_SIZE);
		page = Math.min(page, pages);
		List<Mail> shown = inBox.subList((page - 1) * PAGE_SIZE, Math.min(inBox.size(), page * PAGE_SIZE));
		reply.writeInt(inBox.size()).writeByte(pages);
		reply.writeInt(box >= 0 && box < 4 ? unread[box] : 0);
		for (int b = 0; b < 4; b++) {
			reply.writeInt(unread[b]); // the badge on tab b
		}
		reply.writeInt(shown.size());
		for (Mail m : shown) {
			reply.writeInt(m.id).writeByte(m.read ? 1 : 0).writeInt(m.id);
			reply.writeString(m.partner).writeInt(0xFFFFFF).writeString(m.subject).writeString(m.time);
			if (m.attachments.isEmpty()) {
				reply.writeByte(1); // no attachments
			} else {
				writeAttachments(reply.writeByte(0), m);
			}
			if (m.box == 0) {
				reply.writeByte(0).writeString(m.subject).writeLong(0); // the headline of a system mail
			} else {
				reply.writeByte(1);
			}
		}
		return reply;
	}
}
