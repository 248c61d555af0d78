/*
 * Saves and restores SettingsHolder fields in the "user.dat" record as one binary blob written
 * with DataOutputStream. The read order must match the write order field for field: history count
 * and entries, a flag, two strings, four flags, two more strings, a flag and a level int.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.ArrayList;

public class UserInfoStore {

	public static void readUserInfo() {
		RecordStore rms = RecordStore.open("user.dat");
		SettingsHolder data = SettingsHolder.getInstance();
		// With no stored data, the settings are left as they are.
		if (rms.hasData()) {
			try {

				byte[] buf = rms.read();

				ByteArrayInputStream bais = new ByteArrayInputStream(buf);
				DataInputStream dis = new DataInputStream(bais);

				int histCount = dis.readInt();
				ArrayList history = new ArrayList();
				for (int i = 0; i < histCount; i++) {
					history.add(dis.readUTF());
				}
				boolean enabled = dis.readBoolean();

				String keyword = dis.readUTF();
				String title = dis.readUTF();
				boolean shown = dis.readBoolean();
				boolean shown0 = dis.readBoolean();
				boolean shown1 = dis.readBoolean();
				boolean shown2 = dis.readBoolean();
				String appIdorContentUrl = dis.readUTF();
				String appSecretorInfoUrl = dis.readUTF();
				boolean appType = dis.readBoolean();

				int level = dis.readInt();

				dis.close();
				bais.close();

				// Setters run only after every field has been read, so a truncated or malformed
				// record leaves the settings unchanged and is only logged.
				data.setHistory(history);
				data.setEnabled(enabled);
				data.setKeyword(keyword);
				data.setTitle(title);
				data.setVisible(shown);
				data.setShown(shown0);
				data.setActive(shown1);
				data.setLocked(shown2);
				data.setAppId(appIdorContentUrl);
				data.setAppSecret(appSecretorInfoUrl);
				data.setDismissable(appType);

				data.setLevel(level);

			} catch (Exception e) {
				Logger.log("异常。RmsManager->readUserInfor() EX:"
						+ e.toString());

			}
		}
	}

	public static void saveUserInfo() {

		try {
			SettingsHolder data = SettingsHolder.getInstance();
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			DataOutputStream dos = new DataOutputStream(baos);

			ArrayList history = data.getHistory();
			// Each string is written as a 2-byte length plus its modified UTF-8 bytes, so a
			// history of "a" and "bc" takes 4 + 3 + 4 bytes.
			dos.writeInt(history.size());
			for (int i = 0; i < history.size(); i++) {
				dos.writeUTF(((String) history.get(i)));
			}

			dos.writeBoolean(data.isEnabled());

			// writeUTF throws on a null string, so keyword, title, app id and app secret must be
			// non-null to save. Otherwise the failure is logged and nothing is written.
			dos.writeUTF(data.getKeyword());
			dos.writeUTF(data.getTitle());

			dos.writeBoolean(data.isVisible());

			dos.writeBoolean(data.isShown());

			dos.writeBoolean(data.isActive());

			dos.writeBoolean(data.isLocked());

			dos.writeUTF(data.getAppId());
			dos.writeUTF(data.getAppSecret());

			dos.writeBoolean(data.isDismissable());

			dos.writeInt(data.getLevel());

			byte[] buf = baos.toByteArray();

			dos.close();
			baos.close();

			RecordStore rms = RecordStore.open("user.dat");

			rms.write(buf, 0, buf.length);

			Logger.log("成功保存用户数据。。");

		} catch (Exception e) {
			Logger.log("异常。RmsManager->saveUserInfor() EX:" + e.toString());

		}

	}

}
