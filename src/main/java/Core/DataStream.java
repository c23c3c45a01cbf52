package Core;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

// the saved game: one record of an RMS record store, read and written field by field
public final class DataStream {
	private String storeName;
	private RecordStore store = null;
	private DataInputStream input = null;
	private ByteArrayOutputStream buffer = null;
	private DataOutputStream output = null;

	public DataStream(String storeName) {
		this.storeName = storeName;
	}

	// starts reading the saved record from its first field, and a new record to write; clear forgets what is saved
	public final void reset(boolean clear) {
		input = null;
		try {
			if (store == null)
				store = RecordStore.openRecordStore(storeName, true);
			if (!clear && store.getNumRecords() > 0)
				input = new DataInputStream(new ByteArrayInputStream(store.getRecord(1)));
		} catch (Exception e) {
			e.printStackTrace();
		}
		buffer = new ByteArrayOutputStream();
		output = new DataOutputStream(buffer);
	}

	// an empty store, or one read past its end, reads as empty, zero and false
	public final String readString() {
		try {
			if (input != null)
				return input.readUTF();
		} catch (Exception e) {
			input = null;
		}
		return "";
	}

	public final int readInt() {
		try {
			if (input != null)
				return input.readInt();
		} catch (Exception e) {
			input = null;
		}
		return 0;
	}

	public final boolean readBoolean() {
		try {
			if (input != null)
				return input.readBoolean();
		} catch (Exception e) {
			input = null;
		}
		return false;
	}

	public final void writeString(String value) {
		try {
			output.writeUTF(value == null ? "" : value);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final void writeInt(int value) {
		try {
			output.writeInt(value);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final void writeBoolean(boolean value) {
		try {
			output.writeBoolean(value);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// stores what was written since reset as the saved record
	public final void commit() {
		try {
			byte[] data = buffer.toByteArray();
			if (store == null)
				store = RecordStore.openRecordStore(storeName, true);
			if (store.getNumRecords() > 0)
				store.setRecord(1, data, 0, data.length);
			else
				store.addRecord(data, 0, data.length);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final void close() {
		try {
			if (store != null)
				store.closeRecordStore();
		} catch (Exception e) {
			e.printStackTrace();
		}
		store = null;
	}
}
