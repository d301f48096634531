/*
 * Sorts an object array in place with a stable top-down merge sort driven by an ObjectComparator;
 * the instance constructor and fields are separate from the static sort.
 */
package gamePackage;

import unnamed.ObjectComparator;

public class MergeSorter {

    public int index;
    GameCanvas canvas;
    boolean ready;

    public MergeSorter(GameCanvas canvas) {
        this.canvas = canvas;
        index = -1;
        ready = false;
    }

    private MergeSorter() {
    }

    public static void sort(Object[] array, ObjectComparator comparator) {
        mergeSort(array, 0, array.length, comparator, new Object[array.length]);
    }

    private static void mergeSort(Object[] array,
                                  int begin,
                                  int end,
                                  ObjectComparator comp,
                                  Object[] buf) {

        int size = end - begin;

        if (size <= 1) {
            return;
        }

        int mid = begin + size / 2;

        //对左右两部分再次进行归并排序
        mergeSort(array, begin, mid, comp, buf);
        mergeSort(array, mid, end, comp, buf);

        // Skipping the merge when the left half's last element does not exceed the right half's
        // first means an already sorted range costs one comparison per split.
        if (comp.compare(array[mid - 1], array[mid]) <= 0) {
            // 左边的最后一个元素不大于右边的第一个元素，有序，返回
            return;
        }

        //将左右两部分合并到缓存中的开始位置
        int b = 0;
        int lhsi = begin;
        int rhsi = mid;
        for (; lhsi < mid && rhsi < end; ++b) {
            // Ties take the left element, keeping equal elements in input order. One buffer serves
            // every level because each merge writes from index 0 and copies back before returning.
            buf[b] = comp.compare(array[lhsi], array[rhsi]) <= 0 ? array[lhsi++] : array[rhsi++];
        }

        //拷贝各自的剩余部分
        System.arraycopy(array, lhsi, buf, b, mid - lhsi);
        System.arraycopy(array, rhsi, buf, b, end - rhsi);

        //将缓存中的有序部分复制回原来的数据中
        System.arraycopy(buf, 0, array, begin, size);
    }
}
