/*
 * Reads and writes a FlatBuffers-style table with three fields: an int at slot 0, a vector of
 * ItemTable offsets at slot 1 and a string at slot 2. Readers find the fields through vtable
 * offsets 4, 6 and 8, which line up with those slots. When a field is absent, readers return null
 * or 0. The static builder helpers write the same slots through RecordBuilder.
 */
package com.pd.sdk;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class RecordTable extends BaseTable {
  public static RecordTable getRootAs(ByteBuffer _bb) { return getRootAs(_bb, new RecordTable()); }
  /**
   * Forces little-endian order. It then reads the int at the buffer's current position as an
   * offset, relative to that position, to the root table.
   */
  public static RecordTable getRootAs(ByteBuffer _bb, RecordTable obj) { _bb.order(ByteOrder.LITTLE_ENDIAN); return (obj.initAt(_bb.getInt(_bb.position()) + _bb.position(), _bb)); }
  public void initBuffer(int _buffer, ByteBuffer _bb) { reset(_buffer, _bb); }
  public RecordTable initAt(int op, ByteBuffer _bb) { initBuffer(op, _bb); return this; }

  /**
   * Exposes the bytes of the slot 2 string, one byte per element, from the given buffer.
   */
  public ByteBuffer getRootBuffer(ByteBuffer _bb) { return vectorInByteBuffer(_bb, 8, 1); }
  public ItemTable getItem(int j) { return getItem(new ItemTable(), j); }
  /**
   * Each vector element is a 4-byte offset that indirect follows to an ItemTable. j is not
   * range-checked, so it must stay below getCount().
   */
  public ItemTable getItem(ItemTable obj, int j) { int o = offset(6); return o != 0 ? obj.assign(indirect(vector(o) + j * 4), buffer) : null; }
  public int getCount() { int o = offset(6); return o != 0 ? vectorLength(o) : 0; }
  /**
   * Returns a reader over the same slot 1 vector with 4-byte elements, or null when the field is
   * absent.
   */
  public ItemTable.ItemTableReader readNestedStruct(ItemTable.ItemTableReader reader) { int o = offset(6); return o != 0 ? reader.initVector(vector(o), 4, buffer) : null;
  }
  public ItemTable.ItemTableReader getNestedStruct() { return readNestedStruct(new ItemTable.ItemTableReader());
  }
  public String getName() { int o = offset(8); return o != 0 ? readString(o + position) : null; }
  public ByteBuffer getNameBytes() { return vectorAsByteBuffer(8, 1); }
  /**
   * An absent slot 0 reads as 0, the same default that addFieldZero passes to addIntSlot.
   */
  public int getSize() { int o = offset(4); return o != 0 ? buffer.getInt(o + position) : 0; }

  /**
   * All three fields are added between startTable(3) and endTable. The returned int is the new
   * table's offset, ready for a parent table or for finish.
   */
  public static int createRecord(RecordBuilder builder, int item, int nested, int name) {
    builder.startTable(3);
    RecordTable.addFieldTwo(builder, name);
    RecordTable.addFieldOne(builder, nested);
    RecordTable.addFieldZero(builder, item);
    return RecordTable.endRecord(builder);
  }

  public static void startRecord() { RecordStarter.ensureReady(); }
  public static void addFieldZero(RecordBuilder builder, int zero) { builder.addIntSlot(0, zero, 0); }
  public static void addFieldOne(RecordBuilder builder, int one) { builder.addOffsetSlot(1, one, 0); }
  public static void addFieldTwo(RecordBuilder builder, int two) { builder.addOffsetSlot(2, two, 0); }
  public static void startFields(RecordBuilder builder) { builder.startTable(3); }
  public static int endRecord(RecordBuilder builder) { return builder.endTable(); }

  public static final class VectorItemReader extends BaseVector {
    public RecordTable getAt(int j) { return getAt(new RecordTable(), j); }
    /**
     * Follows the 4-byte offset stored at element j and places a RecordTable on the table it
     * points to.
     */
    public RecordTable getAt(RecordTable obj, int j) { return obj.initAt(readIndirect(elementOffset(j), vectorBuffer), vectorBuffer); }
    public VectorItemReader initItem(int _vector, int _element_size, ByteBuffer _bb) { resetVector(_vector, _element_size, _bb); return this; }
  }

  /**
   * addRootOffset calls finish. addStructField calls finishSizePrefixed, which also writes a size
   * prefix.
   */
  public static void addRootOffset(RecordBuilder builder, int offsetValue) { builder.finish(offsetValue); }
  public static void addStructField(RecordBuilder builder, int structField) { builder.finishSizePrefixed(structField); }
  public static void startVector(RecordBuilder builder, int numFields) { builder.startVector(4, numFields, 4); }
  /**
   * Adds the offsets from last to first so that, as the builder writes toward the front of its
   * buffer, data[0] is read back as element 0.
   */
  public static int createVector(RecordBuilder builder, int[] data) { builder.startVector(4, data.length, 4); for (int i = data.length - 1; i >= 0; i--) builder.addOffset(data[i]); return builder.endVector(); }
  public static int readIndirect(int j, ByteBuffer bb) { return BaseTable.indirectIn(j, bb); }
}
