package SelleVia;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreNotOpenException;

/** A buffered, record-store-based hash table;
 * uses external chaining for collision handling.
 * NOTE: The key index of the stored objects must be:
 * 	if it is an integer, it must be +ve;
 * the function must never be invoked where there is no object or where data is corrupted or in a non-complete state. (not data-safe!)
 * 
 */
public class HashTableRS {
	
	/**
	 * Shared by all tables; changing it alters the record layout of every existing store, which
	 * Open then sees as the wrong size.
	 */
	public static int N_ITEMS_IN_RECORD = 10;
	public RecordStore recordStore;
	public String storeName;
	public int itemCount = 0;
	
	private static void closeStore(RecordStore rs) {
		if (rs == null) return;
		try {
			rs.closeRecordStore();
		} catch (RecordStoreNotOpenException ex) {
			ex.printStackTrace();
		} catch (RecordStoreException ex) {
			ex.printStackTrace();
		}
	}
	
	/** Opens an existing or non-existing
	   * record store under the given name;
	   * returns true if the record store already
	   * holds the number of records needed for the given
	   * entry count (the data should not be re-loaded),
	   * false otherwise; a record store holding another
	   * number of records is deleted and re-created empty.
	   * 
	   * @param recordStoreName a filename for the record
	   *                        store to be manipulated
	   * @param recordCount the number of entries in this hash table
	   * @exception javax.microedition.rms.RecordStoreException
	   */
	public boolean Open(String recordStoreName, int recordCount) throws RecordStoreException {
		storeName = recordStoreName;
		itemCount = recordCount;
		
		try {
			// Open the record store with a name and create if does not exist.
			recordStore = RecordStore.openRecordStore(storeName, true);
			int numRecords = recordStore.getNumRecords();
			// Records needed is ceiling(itemCount / N_ITEMS_IN_RECORD): 25 entries need 3 records,
			// the last holding 5 entries.
			if (numRecords == itemCount / N_ITEMS_IN_RECORD + (itemCount % N_ITEMS_IN_RECORD != 0 ? 1 : 0)) {
				return true;
			} else {
				if (numRecords != 0) {
					// remove an already-existing record store of the wrong size, to later create data on it
					recordStore.closeRecordStore();
					RecordStore.deleteRecordStore(storeName);
					recordStore = RecordStore.openRecordStore(storeName, true);
				}
				// False means the caller must fill the now-empty store, e.g. with CreateEmpty or
				// Create.
				return false;
			}
		} catch (RecordStoreException ex) {
			closeStore(recordStore);
			throw ex;
		}
	}
	
	/** Creates a file of a specific number of fixed-size records;
	 * each record will contain N_ITEMS_IN_RECORD items.
	 * 
	 */
	public boolean CreateEmpty(String recordStoreName, int recordCount) throws RecordStoreException, IOException {
		DataOutputStream[] streams;
		ByteArrayOutputStream byteArrayStream;
		storeName = recordStoreName;
		itemCount = recordCount;
		
		try {
			// Open the record store with a name and create if does not exist.
			recordStore = RecordStore.openRecordStore(storeName, true);
			int numRecords = recordStore.getNumRecords();
			// A store already of the right size is left untouched and false is returned, so
			// existing data is not cleared.
			if (numRecords == itemCount / N_ITEMS_IN_RECORD + (itemCount % N_ITEMS_IN_RECORD != 0 ? 1 : 0)) {
				return false;
			}
			if (numRecords != 0) {
				// remove an already-existing record store of the wrong size, to later create data on it
				recordStore.closeRecordStore();
				RecordStore.deleteRecordStore(storeName);
				recordStore = RecordStore.openRecordStore(storeName, true);
			}
			
			// init
			streams = new DataOutputStream[N_ITEMS_IN_RECORD];
			
			// write the nodes
			for (int hx = 0; hx < itemCount / N_ITEMS_IN_RECORD; hx++) {
				byteArrayStream = new ByteArrayOutputStream();
				// All ten streams wrap the same byte array, so writes land in entry order; each
				// entry is a count followed by its objects.
				streams[0] = new DataOutputStream(byteArrayStream);
				for (int i = 1; i <= N_ITEMS_IN_RECORD - 1; i++) {
					streams[i] =
						new DataOutputStream(byteArrayStream);
				}
				for (int i = 0; i <= N_ITEMS_IN_RECORD - 1; i++) {
					// write class sizes
					streams[i].writeInt(0);
				}
				byte[] data = byteArrayStream.toByteArray();
				recordStore.addRecord(data, 0, data.length);
			}
			if (itemCount % N_ITEMS_IN_RECORD != 0) {
				// The partial last record still gets N_ITEMS_IN_RECORD zero counts, so Add and
				// HSearch can walk to the end of its ten entries.
				byteArrayStream = new ByteArrayOutputStream();
				streams[0] = new DataOutputStream(byteArrayStream);
				for (int i = 1; i <= N_ITEMS_IN_RECORD - 1; i++) {
					streams[i] =
						new DataOutputStream(byteArrayStream);
				}
				for (int i = 0; i <= N_ITEMS_IN_RECORD - 1; i++) {
					// write class sizes
					streams[i].writeInt(0);
				}
				byte[] data = byteArrayStream.toByteArray();
				recordStore.addRecord(data, 0, data.length);
			}
			return true;
		} catch (RecordStoreException ex) {
			closeStore(recordStore);
			throw ex;
		} catch (IOException ex) {
			closeStore(recordStore);
			throw ex;
		}
	}
	
	/** Creates a hash table from the given class array of data.
	   * 
	   * @param records the class array of data to store
	   * @exception javax.microedition.rms.RecordStoreException
	   */
	public boolean Create(String recordStoreName, Object [][] records, HashObject template) throws RecordStoreException, IOException {
		DataOutputStream[] streams;
		ByteArrayOutputStream byteArrayStream;
		storeName = recordStoreName;
		itemCount = records.length;
		Object[] classes;
		
		try {
			// Open the record store with a name and create if does not exist.
			recordStore = RecordStore.openRecordStore(storeName, true);
			int numRecords = recordStore.getNumRecords();
			if (numRecords == itemCount / N_ITEMS_IN_RECORD + (itemCount % N_ITEMS_IN_RECORD != 0 ? 1 : 0)) {
				return false;
			}
			if (numRecords != 0) {
				// remove an already-existing record store of the wrong size, to later create data on it
				recordStore.closeRecordStore();
				RecordStore.deleteRecordStore(storeName);
				recordStore = RecordStore.openRecordStore(storeName, true);
			}
			
			// write the nodes
			// init
			streams = new DataOutputStream[N_ITEMS_IN_RECORD];
			for (int hx = 0; hx < itemCount / N_ITEMS_IN_RECORD; hx++) {
				byteArrayStream = new ByteArrayOutputStream();
				streams[0] = new DataOutputStream(byteArrayStream);
				for (int i = 1; i <= N_ITEMS_IN_RECORD - 1; i++) {
					streams[i] =
						new DataOutputStream(byteArrayStream);
				}
				for (int i = 0; i <= N_ITEMS_IN_RECORD - 1; i++) {
					// Entry i of record hx is hash slot hx * N_ITEMS_IN_RECORD + i, so records[]
					// must be ordered by hash slot.
					classes = records[hx * N_ITEMS_IN_RECORD + i];
					if (classes != null) {
						streams[i].writeInt(classes.length);
						
						for (int cx = 0; cx < classes.length; cx++) {
							// The template is reused as a scratch object per item; the stored
							// bytes come from its writeStream, not from the raw item.
							template.FillFromRaw(classes[cx]);
							template.writeStream(streams[i]);
						}
					} else {
						streams[i].writeInt(0);
					}
				}
				byte[] data = byteArrayStream.toByteArray();
				recordStore.addRecord(data, 0, data.length);
			}
			if (itemCount % N_ITEMS_IN_RECORD != 0) {
				byteArrayStream = new ByteArrayOutputStream();
				streams[0] = new DataOutputStream(byteArrayStream);
				for (int i = 1; i <= N_ITEMS_IN_RECORD - 1; i++) {
					streams[i] =
						new DataOutputStream(byteArrayStream);
				}
				int hx = itemCount / N_ITEMS_IN_RECORD;
				// As in CreateEmpty, the last record holds N_ITEMS_IN_RECORD entries, those past
				// records.length empty, so Add can walk to the end of its ten entries.
				for (int i = 0; i <= N_ITEMS_IN_RECORD - 1; i++) {
					classes = hx * N_ITEMS_IN_RECORD + i < records.length ? records[hx * N_ITEMS_IN_RECORD + i] : null;
					if (classes != null) {
						streams[i].writeInt(classes.length);
						
						for (int cx = 0; cx < classes.length; cx++) {
							template.FillFromRaw(classes[cx]);
							template.writeStream(streams[i]);
						}
					} else {
						streams[i].writeInt(0);
					}
				}
				byte[] data = byteArrayStream.toByteArray();
				recordStore.addRecord(data, 0, data.length);
			}
			return true;
		} catch (RecordStoreException ex) {
			closeStore(recordStore);
			throw ex;
		} catch (IOException ex) {
			closeStore(recordStore);
			throw ex;
		}
	}
	
	/** Adds the given object to the record set.
	   * 
	   * @param index the hash table entry to add the object to
	   * @param existingClass the object to be added to the hash table
	   * @param template the template object used for copying the stored values
	   * @exception java.io.IOException
	   * @exception javax.microedition.rms.RecordStoreException
	   */
	public boolean Add(int index, HashObject existingClass, HashObject template) throws IOException, RecordStoreException {
		int hashEntry, hashEntryIndex;
		// Index is reduced modulo itemCount; itemCount of 0 throws an ArithmeticException, and a
		// negative index is not reduced.
		if (index >= itemCount) index = index % itemCount;
		// Record ids start at 1: index 23 maps to record 3, whose first entry is 20.
		hashEntryIndex = index / N_ITEMS_IN_RECORD + 1;
		hashEntry = (hashEntryIndex - 1) * N_ITEMS_IN_RECORD;
		DataOutputStream output = null;
		ByteArrayOutputStream outputArray;
		if (hashEntryIndex > recordStore.getNumRecords()) return false;
		
		byte[] data = recordStore.getRecord(hashEntryIndex);
		ByteArrayInputStream byteArrayInput =
			new ByteArrayInputStream(data);
		DataInputStream input = new DataInputStream(byteArrayInput);
		
		// Prepare the output for the rewritten record.
		outputArray = new ByteArrayOutputStream();
		output = new DataOutputStream(outputArray);
		
		// search for the place in the hash table
		while (hashEntry < index) {
			int numClasses = input.readInt();
			output.writeInt(numClasses);
			for (int cx = 0; cx < numClasses; cx++) {
				template.readStream(input);
				template.writeStream(output);
			}
			hashEntry++;
		}
		
		// add the object to the right place in the hash table
		int numClasses = input.readInt();
		// The count is written before the objects, so the new object goes after the existing ones
		// in the chain.
		output.writeInt(numClasses + 1);
		for (int cx = 0; cx < numClasses; cx++) {
			template.readStream(input);
			template.writeStream(output);
		}
		existingClass.writeStream(output);
		hashEntry++;
		
		// finish writing the hash table
		while (hashEntry % N_ITEMS_IN_RECORD != 0) {
			int numClasses0 = input.readInt();
			output.writeInt(numClasses0);
			for (int cx = 0; cx < numClasses0; cx++) {
				template.readStream(input);
				template.writeStream(output);
			}
			hashEntry++;
		}
		
		// write out
		data = outputArray.toByteArray();
		recordStore.setRecord(hashEntryIndex, data, 0, data.length);
		
		return true;
	}
	
	/** Searches for the first object in the
	   * record set with the specified key value;
	   * when it is found, the template holds it.
	   * 
	   * @param key search item
	   * @param template the template object to use for reading in values from the file
	   * @exception java.io.IOException
	   * @exception javax.microedition.rms.RecordStoreException
	   * @return true if a record matching the key was found
	   */
	public boolean HSearch(Object key, HashObject template) throws IOException, RecordStoreException {
		int hashEntry, hashEntryIndex;
		// The template's Hash chooses the slot, so it must agree with the slot used when adding
		// the object.
		int hashValue = template.Hash(key, itemCount);
		if (hashValue >= itemCount) hashValue = hashValue % itemCount;
		hashEntryIndex = hashValue / N_ITEMS_IN_RECORD + 1;
		hashEntry = (hashEntryIndex - 1) * N_ITEMS_IN_RECORD;
		DataInputStream input = null;
		if (hashEntryIndex > recordStore.getNumRecords()) return false;
		
		byte[] data;
		data = recordStore.getRecord(hashEntryIndex);
		ByteArrayInputStream byteArrayInput =
			new ByteArrayInputStream(data);
		input = new DataInputStream(byteArrayInput);
		
		// search for the place in the hash table
		while (hashEntry < hashValue) {
			int numClasses = input.readInt();
			for (int cx = 0; cx < numClasses; cx++) {
				template.readStream(input);
			}
			hashEntry++;
		}
		
		// search for the item
		int numClasses = input.readInt();
		for (int cx = 0; cx < numClasses; cx++) {
			template.readStream(input);
			// Stops at the first match; a later object with an equal key is never returned.
			if (template.IsEqualKey(key)) {
				return true;
			}
		}
		// nothing found
		return false;
	}
	
	/** An abstract interface to an object designed
	 * to be used in an external collision-handling hash table
	 * implemented using a record store.
	 */
	public interface HashObject {
		
		/** Writes out this object to the given stream.
		   */
		public void writeStream(DataOutputStream o) throws IOException;
		
		/** Reads in this object from the given stream.
		   */
		public void readStream(DataInputStream o) throws IOException;
		
		/** Returns the hash table entry that this object
		 * would be found at.
		 * 
		 * @param key records with the specified key
		 * @param recordCount the number of entries in this hash table
		 */
		public int Hash(Object key, int recordCount);
		
		/** Returns true if
		   * the given key is "equal" to the internal index
		   * of this object.
		   * 
		   * @param key a search item
		   */
		public boolean IsEqualKey(Object key);
		
		/** Sets up this from the given array item.
		   * 
		   * @param rawItem an array item used in the initialization of this class
		   */
		public void FillFromRaw(Object rawItem);
	}
}
