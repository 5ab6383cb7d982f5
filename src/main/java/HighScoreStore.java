/*
 * Keeps a five-entry ranking in two MIDP record stores: names in "ranking" and scores in
 * "ranking2". Each entry is one writeUTF record with IDs 1 to 5, and scores are stored as decimal
 * text that is parsed back. The constructor opens both stores, creating them if needed, and seeds
 * them when the name store is empty; writeRanking then overwrites those records in place. Every
 * exception is caught and dropped, so a failure just leaves results partly filled.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

public class HighScoreStore {

	private RecordStore nameStore;
	private RecordStore scoreStore = null;

	/**
	 * Used only by the constructor, to test whether the name store holds any record.
	 */
	RecordEnumeration enumeration = null;

	//開啟排行榜資料庫，沒有紀錄時建立預設紀錄
	public HighScoreStore() {

		try {
		    nameStore = RecordStore.openRecordStore("ranking", true);
			scoreStore = RecordStore.openRecordStore("ranking2", true);
			
			enumeration = nameStore.enumerateRecords(null, null, true);
			// Only the name store is checked, and both stores are seeded together so their record
			// IDs line up.
			if (!enumeration.hasNextElement()) {
				initRecords();
			}
		} catch (Exception e) {
		}
	}
    //reopen
    public void reopenStores() {
		try {
			nameStore.closeRecordStore();
			scoreStore.closeRecordStore();
			nameStore = RecordStore.openRecordStore("ranking", true);
			scoreStore = RecordStore.openRecordStore("ranking2", true);
		} catch (Exception e) {
		}
    }

    private void initRecords() {
		try {
			for (int i = 0; i < 5; i++) {
				ByteArrayOutputStream bO = new ByteArrayOutputStream();
				DataOutputStream dO = new DataOutputStream(bO);
				dO.writeUTF("AAA");
				byte[] temp = bO.toByteArray();

				// addRecord on a fresh store hands out IDs 1 to 5 in order, and the readers and
				// setRecord rely on this.
				nameStore.addRecord(temp, 0, temp.length);
				bO.close();
				dO.flush();
			}

			for (int i = 0; i < 5; i++) {
				ByteArrayOutputStream bO = new ByteArrayOutputStream();
				DataOutputStream dO = new DataOutputStream(bO);
				dO.writeUTF("0");
				byte[] temp = bO.toByteArray();

				scoreStore.addRecord(temp, 0, temp.length);
				bO.close();
				dO.flush();
			}
		} catch (Exception e) {
		}
	}
    
	//裝分數
	public int[] readScores() {

		DataInputStream dInput;

		// The array has ten slots but only slots 0 to 4 are filled; an exception stops the loop
		// and the remaining slots stay 0.
		int[] sArray = { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };

		try {
			for (int i = 0; i < 5; i++) {
				ByteArrayInputStream bInput = new ByteArrayInputStream(
                       scoreStore.getRecord(i + 1));
				dInput = new DataInputStream(bInput);
				sArray[i] = Integer.parseInt(dInput.readUTF());
			}
			return sArray;
		} catch (Exception e) {
		}
		return sArray;
	}
    
	//裝name
	public String[] readNames() {

		DataInputStream dInput;

		String[] nArray = new String[10];

		try {
			for (int i = 0; i < 5; i++) {
				ByteArrayInputStream bInput = new ByteArrayInputStream(
						nameStore.getRecord(i + 1));
				dInput = new DataInputStream(bInput);
				nArray[i] = dInput.readUTF();
			}
			return nArray;
		} catch (Exception e) {
		}
		return nArray;
	}
	
	//write
	public void writeRanking(int[] sArray, String[] nArray) {

		try {
			for (int i = 0; i < 5; i++) {

				ByteArrayOutputStream bO = new ByteArrayOutputStream();
				DataOutputStream dO = new DataOutputStream(bO);

				// A null name makes writeUTF throw, and the catch then skips the remaining names
				// and all the scores.
				dO.writeUTF(nArray[i]);
				byte[] temp = bO.toByteArray();
				nameStore.setRecord(i + 1, temp, 0, temp.length);
				bO.close();
				dO.flush();
			}

			for (int i = 0; i < 5; i++) {
				ByteArrayOutputStream bO = new ByteArrayOutputStream();
				DataOutputStream dO = new DataOutputStream(bO);
				dO.writeUTF("" + sArray[i]);

				byte[] temp = bO.toByteArray();
				scoreStore.setRecord(i + 1, temp, 0, temp.length);
				bO.close();
				dO.flush();
			}
		} catch (Exception e) {
		}
	}
}
