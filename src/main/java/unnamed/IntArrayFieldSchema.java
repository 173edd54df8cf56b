/*
 * Field schema for int[] values. Elements are read one at a time and appended to a growable
 * IntArrayList, and written back from a plain int array; INSTANCE is a shared instance built with
 * DefaultTypes.NONE.
 */
package unnamed;

public final class IntArrayFieldSchema extends FieldSchema {

    public IntArrayFieldSchema(FieldInfoFactory fieldInfoFactory) {
        super(fieldInfoFactory);
    }

    public static final IntArrayFieldSchema INSTANCE = new IntArrayFieldSchema(DefaultTypes.NONE);

    @Override
    public final void readElement(Reader reader, int i, Object object) {
        IntArrayList intArrayList = (IntArrayList)((Object)object);
        intArrayList.getClass();
        i = reader.readInt32(this.fieldInfo, i);
        Checks.checkMutable(intArrayList);
        intArrayList.ensureCapacity(intArrayList.size + 1);
        intArrayList.array[intArrayList.size++] = i;
    }

    @Override
    public final int sizeOf(Object object) {
        object = (int[])object;
        object.getClass();
        return ((int[])object).length;
    }

    @Override
    public final Object newEmpty() {
        return new int[0];
    }

    @Override
    public final Object makeMutableCopy(Object object) {
        object = (int[])object;
        object.getClass();
        int[] iArray = (int[])object;
        IntArrayList intArrayList = new IntArrayList();
        intArrayList.array = iArray;
        intArrayList.size = iArray.length;
        intArrayList.ensureCapacity(10);
        return intArrayList;
    }

    @Override
    public final void writeElements(Writer writer, Object object, int count) {
        object = (int[])object;
        writer.getClass();
        object.getClass();
        int index = 0;
        while (index < count) {
            Object fieldInfo = this.fieldInfo;
            writer.writeInt32(index, ((int[])object)[index], (FieldInfo)fieldInfo);
            ++index;
        }
    }
}
