/*
 * Persists player progress in a MIDP record store. save writes three high scores with names, then
 * level, medals and unlocks, through DataOutputStream; it deletes the newest record and adds the
 * new one. load reads the newest record back in the same field order into GameApp's progress. If
 * the store failed to open, store stays null and both calls return at once. The read and write
 * orders must match, since the bytes carry no tags.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;

import javax.microedition.rms.InvalidRecordIDException;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreNotOpenException;

public final class RecordSaver
{
	public RecordSaver()
	{
		store = null;
		
		try
		{
			// The true flag creates the store if it is absent; any failure leaves store null
			// without a report.
			store = RecordStore.openRecordStore("BkOutData", true);
		}
		catch (RecordStoreException err)
		{
			
		}
	}
	
	public final void load()
	{
		if (null == store)
		{
			return;
		}
		
		int recordId = 0;
		int length = 0;
		
		// The buffer is a fixed 400 bytes; a longer record makes getRecord throw
		// ArrayIndexOutOfBoundsException, which is caught below.
		byte[] data = new byte[400];
		
		try
		{
			// The newest record is taken to be getNextRecordID() - 1, the id the last addRecord
			// received; save keeps this true by adding right after each delete.
			recordId = store.getNextRecordID();
 
			if (0 != store.getNumRecords())
			{
				length = store.getRecord(recordId - 1, data, 0);
			}
			else
			{
				return;
			}
		}
		catch (RecordStoreNotOpenException err)
		{
			ErrorHandler.handleError("Record store not open!", err);
			return;
		}
		catch (InvalidRecordIDException err)
		{
			ErrorHandler.handleError("Invalid Record ID Exception!", err);
			return;
		}
		catch (RecordStoreException err)
		{
			ErrorHandler.handleError("Record Store Exception!", err);
			return;
		}
		catch (ArrayIndexOutOfBoundsException err)
		{
			ErrorHandler.handleError("Array Index Out Of Bounds Exception!", err);
			return;
		}

		// A zero-length record leaves progress unchanged.
		if (0 != length)
		{
			ByteArrayInputStream bis = new ByteArrayInputStream(data);
			DataInputStream     dis = new DataInputStream(bis);

			try
			{
				// Fields are applied as they are read, so an exception partway leaves the earlier
				// fields already set.
				for (int i = 0; i < 3; ++i)
				{
					GameApp.getInstance().progress.setHighScore(dis.readInt(), i);
					GameApp.getInstance().progress.setHighScoreName(dis.readUTF(), i);
				}
				
				GameApp.getInstance().progress.setLevel(dis.readInt());
				GameApp.getInstance().progress.medals = dis.readInt();
				GameApp.getInstance().progress.unlocks = dis.readInt();
			}
			catch (EOFException err)
			{
				ErrorHandler.handleError("EOF Exception!", err);
				return;
			}
			catch (IOException err)
			{
				ErrorHandler.handleError("IO Exception!", err);
				return;
			}
        }
	}
	
	public final void save()
	{
		if (null == store)
		{
			return;
		}
		
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		DataOutputStream      dos = new DataOutputStream(bos);

		try
		{
			for (int i = 0; i < 3; ++i)
			{
				dos.writeInt(GameApp.getInstance().progress.getHighScore(i));
				dos.writeUTF(GameApp.getInstance().progress.getHighScoreName(i));
			}
			
			dos.writeInt(GameApp.getInstance().progress.level);
			
			dos.writeInt(GameApp.getInstance().progress.medals);
			dos.writeInt(GameApp.getInstance().progress.unlocks);
		}
		catch (IOException err)
		{
			err.printStackTrace();
			ErrorHandler.throwError("Exception!");
		}

		byte[] data = bos.toByteArray();

		try
		{
			// The old record is deleted before the new one is added, so a failing addRecord leaves
			// no saved record. This order also keeps the newest id at getNextRecordID() - 1 for
			// load.
			deleteLastRecord();
			store.addRecord(data, 0, data.length);
		}
		catch (RecordStoreException err)
		{
			ErrorHandler.handleError("IO Exception!", err);
		}
	}
	
	/**
	 * Deletes the record with id getNextRecordID() - 1 when the store holds any records. If that
	 * id is already gone, the InvalidRecordIDException is reported and nothing else changes.
	 */
	private void deleteLastRecord()
	{
		if (null == store)
		{
			return;
		}
		
        int recordId = 0;

        try
		{
             recordId = store.getNextRecordID();

             if (0 != store.getNumRecords())
			 {
                 store.deleteRecord(recordId - 1);
			 }
        }
        catch (RecordStoreNotOpenException err)
		{
			ErrorHandler.handleError("Record Store Not Open Exception!", err);
			return;
		}
		catch (InvalidRecordIDException err)
		{
            ErrorHandler.handleError("Invalid Record ID Exceptionn!", err);
			return;
		}
        catch (RecordStoreException err)
		{
            ErrorHandler.handleError("Record Store Exception!", err);
			return;
		}
		catch (ArrayIndexOutOfBoundsException err)
		{
			ErrorHandler.handleError("Array Index Out Of Bounds Exception!", err);
			return;
		}
	}
	
	public RecordStore store;
}
