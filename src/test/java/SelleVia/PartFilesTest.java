package SelleVia;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.Hashtable;

import javax.microedition.rms.RecordStore;

import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.MicroEmulator;
import org.microemu.util.MemoryRecordStoreManager;
import org.microemu.util.RecordStoreImpl;

import JaldeNo.QSearch$Hnode;

/**
 * The paged readers, their record-store copy and the record-store hash table, on the
 * host's in-memory record stores (no job reaches these cases).
 */
public class PartFilesTest
{
  /** Bytes a record store may hold. */
  static int room = Integer.MAX_VALUE;

  @BeforeClass
  public static void host()
  {
    // Room left is room minus the store's size; a failure to read the size reports none left.
    final MemoryRecordStoreManager rms = new MemoryRecordStoreManager()
    {
      public int getSizeAvailable(RecordStoreImpl rs)
      {
        try
        {
          return room - rs.getSize();
        }
        catch (Exception e)
        {
          return 0;
        }
      }
    };
    // The proxy answers only getRecordStoreManager; every other emulator method returns null.
    MIDletBridge.setMicroEmulator((MicroEmulator) Proxy.newProxyInstance(
        MicroEmulator.class.getClassLoader(), new Class[] { MicroEmulator.class },
        (p, m, a) -> m.getName().equals("getRecordStoreManager") ? rms : null));
  }

  /**
   * Public with a String constructor, so open can define it in its own loader and build it by
   * reflection.
   */
  public static class Paged extends PartFileInputStream
  {
    public Paged(String name) throws IOException
    {
      super(name);
    }
  }

  public static class PagedRS extends PartFileInputStreamRS
  {
    public PagedRS(String name) throws Exception
    {
      super(name);
    }
  }

  /**
   * A reader (Paged or PagedRS) of "/p": data in parts of pageSize bytes, each read of a part
   * giving at most chunk bytes.
   */
  static CustomInputStream open(final String reader, byte[] data, int pageSize, final int chunk) throws Exception
  {
    final Hashtable parts = new Hashtable();
    // Rounds up: 10 bytes in pages of 4 give 3 parts, the last one 2 bytes long.
    int count = (data.length + pageSize - 1) / pageSize;
    int last = data.length - (count - 1) * pageSize;
    // part 0: page count, page size and last page length, little-endian
    parts.put("p0", new byte[] { (byte) count, 0, 0, 0, (byte) pageSize, 0, 0, 0, (byte) last, 0, 0, 0 });
    for (int i = 0; i < count; i++)
      parts.put("p" + (i + 1), Arrays.copyOfRange(data, i * pageSize, Math.min(data.length, (i + 1) * pageSize)));
    ClassLoader loader = new ClassLoader(PartFilesTest.class.getClassLoader())
    {
      protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException
      {
        // Only the reader class is defined here, so resource lookups through that class come to
        // the parts table below.
        if (!name.endsWith("$" + reader))
          return super.loadClass(name, resolve);
        try
        {
          InputStream in = getParent().getResourceAsStream(name.replace('.', '/') + ".class");
          byte[] b = new byte[in.available()];
          new DataInputStream(in).readFully(b);
          return defineClass(name, b, 0, b.length);
        }
        catch (IOException e)
        {
          throw new ClassNotFoundException(name, e);
        }
      }

      public InputStream getResourceAsStream(String name)
      {
        return new ByteArrayInputStream((byte[]) parts.get(name))
        {
          public synchronized int read(byte[] b, int off, int len)
          {
            // Caps each read at chunk bytes to make the readers handle short reads.
            return super.read(b, off, Math.min(len, chunk));
          }
        };
      }
    };
    return (CustomInputStream) loader.loadClass(PartFilesTest.class.getName() + "$" + reader)
        .getConstructor(String.class).newInstance("/p");
  }

  static byte[] data(int n)
  {
    byte[] b = new byte[n];
    // Byte i holds i + 1, so every position has a distinct, non-zero value.
    for (int i = 0; i < n; i++)
      b[i] = (byte) (i + 1);
    return b;
  }

  /** The last byte of a file whose last page is full. */
  @Test
  public void readsEndAtAFullLastPage() throws Exception
  {
    CustomInputStream s = open("Paged", data(8), 4, 8);
    byte[] b = new byte[8];
    s.read(b);
    assertArrayEquals(data(8), b);
    s.setPosition(7);
    // Position 7 is the eighth and last byte, whose value is 8.
    assertEquals(8, s.read());
    s.setPosition(7);
    assertEquals(8, s.readByte());
    assertEquals(0, s.available());
  }

  /** A part stream that gives fewer bytes per read than asked. */
  @Test
  public void shortReadsFillThePages() throws Exception
  {
    byte[] b = new byte[10];
    open("Paged", data(10), 4, 3).read(b);
    assertArrayEquals(data(10), b);
    b = new byte[10];
    open("PagedRS", data(10), 4, 3).read(b);
    assertArrayEquals(data(10), b);
  }

  /** The store fills up while the pages are copied; it is dropped and the parts read directly. */
  @Test
  public void aFullStoreIsDropped() throws Exception
  {
    String name = "/Res/Data/INQHitsIDX.bin";
    // Too little room for the pages of this file, so the copy fails partway.
    room = 20000;
    CustomInputStream s = PartFileInputStreamRS.Create(name);
    room = Integer.MAX_VALUE;
    assertTrue(s instanceof PartFileInputStream);
    String[] stores = RecordStore.listRecordStores();
    // listRecordStores returns null when there are no stores at all.
    assertFalse(stores != null && Arrays.asList(stores).contains(name));
  }

  /** A table of 15 entries, an object added to entry 12 of the short last record. */
  @Test
  public void addReachesTheLastRecord() throws Exception
  {
    HashTableRS t = new HashTableRS();
    // 15 entries, so the last record holds fewer entries than the others.
    assertTrue(t.Create("ht", new Object[15][], new QSearch$Hnode()));
    QSearch$Hnode n = new QSearch$Hnode();
    n.offset = 7;
    n.index = 12;
    assertTrue(t.Add(12, n, new QSearch$Hnode()));
  }

  /** Reset after some characters, then the first character again. */
  @Test
  public void resetRereadsTheFirstCharacter() throws Exception
  {
    StringDataInputStream s = new StringDataInputStream("/Res/Data/INQWords.bin");
    short first = s.readShort();
    s.readShort();
    s.reset();
    // After reset the stream is back at its first character.
    assertEquals(first, s.readShort());
  }
}
