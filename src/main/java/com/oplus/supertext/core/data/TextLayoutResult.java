/*
 * Groups recognized text boxes into paragraphs and rows, and builds each row's text. The
 * constructor wraps the non-null OCR items. doLayout then estimates each box's tilt and clusters
 * tilts that lie within 3 degrees. It rotates every box by its cluster angle, collects boxes into
 * rows and adjacent runs, joins runs into paragraphs by breadth-first search, and writes the
 * paragraph and row ids onto each wrap. getParaAndRow turns those ids into paraList, which
 * getParaAndRowWithBlankExtension, getTextString and the row-count getters read, so the calls must
 * follow that order. autoLayout instead gives each box its own paragraph without any geometry.
 */
package com.oplus.supertext.core.data;

import com.oplus.aiunit.ocr.result.OCRItem;
import com.oplus.aiunit.ocr.result.OCRResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

import app.supertext.util.GeometryUtils;
import app.supertext.util.SuperTextLog;

/**
 * 分段的工具类
 */

public class TextLayoutResult {

    private static final String TAG = "TextLayoutResult";

    private static final String LayoutTAG = "DoLayout";

    /**
     * Holds only the non-null OCR items, in their original order with the nulls dropped. Every
     * "item index" in the maps below is a position in this array, not in the OCR result's array.
     */
    public OcrItemWrap[] ocrItemWraps;
    /**
     * Maps item index to its corner coordinates rotated about the origin by its angle group's key
     * angle, so each group's rows run along the x axis. Built by doLayout; items with a null rect
     * get no entry.
     */
    public Map<Integer, int[]> indexToRotateRect;
    /**
     * Indexed by paragraph id; each map goes from row id to the indexes of that row's items. Null
     * until getParaAndRow runs.
     */
    public List<Map<Integer, List<Integer>>> paraList;
    /**
     * Paragraph id to the key angle of its group; the blank extension rotates boxes back by the
     * negative of this angle.
     */
    public Map<Integer, Integer> paraNumToAngle;
    /**
     * Paragraph id to its row count (highest row id plus one); getParaAndRow sizes paraList from
     * it.
     */
    public Map<Integer, Integer> paraNumToNumOfRows;
    /**
     * Set to true only when doLayout reaches its end without an exception; doLayout resets it to
     * false first.
     */
    public boolean layoutSuccess=false;

    /**
     * A null result or null item array gives an empty wrap array, so later loops run zero times
     * instead of failing.
     */
    public TextLayoutResult(OCRResult ocrResult) {
        if (ocrResult == null||ocrResult.items==null){
            ocrItemWraps = new OcrItemWrap[0];
            return;
        }
        try {
            // The first pass counts the non-null items so the array can be sized exactly, leaving
            // no null slots for later loops to trip on.
            int numOfItems = 0;
            for (int i = 0; i < ocrResult.items.length; i++) {
                if(ocrResult.items[i]!=null){
                    ++numOfItems;
                }
            }
            ocrItemWraps = new OcrItemWrap[numOfItems];
            int index = 0;
            for (int i = 0; i < ocrResult.items.length; i++) {
                OCRItem item = ocrResult.items[i];
                if(item!=null){
                    ocrItemWraps[index++] = new OcrItemWrap(item);
                }
            }
        } catch (Exception e) {
            // Any failure while wrapping drops every item rather than keeping a partly filled
            // array.
            SuperTextLog.error(TAG, "init error");
            ocrItemWraps = new OcrItemWrap[0];
        }
    }

    /**
     * Fallback with no geometry: each item becomes paragraph i, row 0, angle 0. It does not fill
     * paraNumToNumOfRows, so getParaAndRow will fail and log until doLayout has run.
     */
    public void autoLayout() {
        if(ocrItemWraps!=null){
            for (int i = 0; i < ocrItemWraps.length; ++i) {
                OcrItemWrap ocrItemWrap = ocrItemWraps[i];
                ocrItemWrap.setParagraphId(i);
                ocrItemWrap.setRowId(0);
                ocrItemWrap.setCustomAngle(0);
            }
        }
    }

    /**
     * Any exception is caught and logged, and leaves layoutSuccess false. Maps written before the
     * failure keep their partial contents.
     */
    public void doLayout() {
        ///< 角度分组，具体的合并规则，根据场景来
        layoutSuccess = false;
        try {
            SuperTextLog.debug(TAG, "start doLayout =========================================>>>>");
            // Must run before statsAngleBoxes, because it is the step that writes each wrap's
            // custom angle, and the histogram counts those values.
            TreeSet<Integer> boxAngle = getBoxAngle();  //角度集合
            //角度的直方图统计
            Map<Integer, Integer> angleBox = statsAngleBoxes();  //得到直方图
            // Scores each distinct angle by the number of boxes within ±3 degrees of it. For
            // example, counts {0:5, 2:3, 10:1} give scores {0:8, 2:8, 10:1}.
            Map<Integer, Integer> keyAngle = statsKeyAngle(boxAngle, angleBox, 3);
            List<Map.Entry<Integer, Integer>> listAngle = new ArrayList<>(keyAngle.entrySet());
            // Highest score first, so the best-supported angles claim their neighbours before
            // weaker ones can.
            listAngle.sort((o1, o2) -> -o1.getValue().compareTo(o2.getValue()));  //排序
            // Every distinct angle lands in exactly one group, because getAngleGroups visits every
            // key of keyAngle and marks each neighbour it takes.
            TreeMap<Integer, Set<Integer>> keyAngleGroups = getAngleGroups(listAngle, boxAngle, 3);
            Map<Integer, Set<Integer>> angleToIndexes = new HashMap<>();
            // Sized to the item count, since each item with a rect gets one rotated entry.
            indexToRotateRect = new HashMap<>(ocrItemWraps.length);  //指向索引号的map
            linkAngleWithOriginIndex(angleToIndexes, indexToRotateRect, keyAngleGroups, 3);
            Map<Integer, int[]> paraRect = new HashMap<>();
            Map<Integer, Set<Integer>> paraMapToRow = new HashMap<>();

            paraNumToAngle = new HashMap<>();  //记录段落的角度, 用于在段落切分空格生成时正确计算角度
            paraNumToNumOfRows = new HashMap<>();   //记录段落的行数
            SuperTextLog.debug(LayoutTAG, "custom_angle: angle group merge==========================================================");
            ///< 段落数、行数
            int numpara = 0;
            int group_count=1;
            // angleToIndexes is a HashMap, so the order in which groups are handled, and with it
            // the numbering of paragraphs across groups, follows hash order rather than angle
            // order.
            for (int angle : angleToIndexes.keySet()) {   //按角度分组

                SuperTextLog.debug(
                        LayoutTAG, String.format(
                                "custom_angle group_count = %d, angle = %d >>>>>>>>>>>>>>>>>>>>>>>>>",
                                group_count,
                                angle
                        )
                );
                ++group_count;
                Set<Integer> group = angleToIndexes.get(angle);
                // Only this group's boxes are laid out together, so boxes at different tilts never
                // share a row or paragraph.
                Map<Integer, int[]> idxToRect = new HashMap<>(group.size());
                for (int id : group) {
                    idxToRect.put(id, indexToRotateRect.get(id));   //某个角度下的多个矩形框映射
                }
                List<Map.Entry<Integer, int[]>> listIndex = new ArrayList<>(idxToRect.entrySet());
                // Orders boxes in the rotated frame. When their vertical spans overlap by at least
                // 60% of the shorter height, they count as one line and the smaller left x comes
                // first. Otherwise the higher box (smaller min y) comes first. Even indexes of the
                // rect are x values and odd ones are y values.
                listIndex.sort((idx1, idx2) -> {
                    List<Integer> iall = new ArrayList<>();
                    List<Integer> jall = new ArrayList<>();
                    List<Integer> iall_w = new ArrayList<>();
                    List<Integer> jall_w = new ArrayList<>();
                    for (int i = 0; i < idx1.getValue().length; i++) {
                        if (i % 2 == 0) iall.add(idx1.getValue()[i]);  //x
                        else iall_w.add(idx1.getValue()[i]);   //y
                    }
                    for (int i = 0; i < idx2.getValue().length; i++) {
                        if (i % 2 == 0) jall.add(idx2.getValue()[i]);
                        else jall_w.add(idx2.getValue()[i]);
                    }
                    int maxh1 = Collections.max(iall_w), maxh2 = Collections.max(jall_w), minh1 = Collections.min(iall_w),
                            minh2 = Collections.min(jall_w);
                    // Example: spans y 10..30 and 20..40 overlap by 10, and the shorter height is
                    // 20, so the ratio 0.5 falls below 0.6 and min y decides the order.
                    int overlap = Math.min(maxh1, maxh2) - Math.max(minh1, minh2);
                    if (overlap < 0) overlap = 0;
                    double ratio = 0.6;
                    int minheight = Math.min(maxh1 - minh1, maxh2 - minh2);
                    int x1 = Collections.min(iall), x2 = Collections.min(jall);
                    // The tiny addend avoids dividing by zero when a box has zero height.
                    if (overlap / (minheight+0.0000001) >= ratio) {
                        if (x1 < x2) return -1;
                        else return 1;
                    } else {
                        if (minh1 < minh2) return -1;
                        else return 1;
                    }
                });
                // Row keys start at 0 and rise in pick order, so walking this TreeMap yields rows
                // in the sorted reading order.
                TreeMap<Integer, List<Integer>> picked = new TreeMap<>();
                //同一行框的合并
                pickBoxInSameRow(listIndex, picked);
                SuperTextLog.debug(LayoutTAG, "custom_angle: same row boxes merge  xxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxx");
                List<Set<Integer>> rowIdx=new ArrayList<>();
                List<int[]> rowRect = new ArrayList<>();
                // Splits each picked row into runs of mutually adjacent boxes. rowIdx.get(k) and
                // rowRect.get(k) always describe the same run, so later steps index both lists
                // with one number.
                mergeBoxInRow(rowIdx, rowRect, picked, indexToRotateRect);

                //段落合并
                SuperTextLog.debug(LayoutTAG, "custom_angle: merge row to para  xxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxx");
                int size = rowRect.size();
                // Breadth-first search over runs: two runs join one paragraph when the
                // GeometryUtils paragraph test links them, directly or through a chain of other
                // runs.
                boolean[] visited = new boolean[size];
                for (int i = 0; i < size; i++) {
                    visited[i] = false;
                }
                for (int i = 0; i < visited.length; i++) {
                    if (!visited[i]) {
                        Queue<Integer> que = new LinkedList<>();
                        que.add(i);
                        Set<Integer> paralizeRow = new HashSet<>();
                        Set<Integer> paralizeIdx = new HashSet<>();
                        while (!que.isEmpty()) {
                            Integer curidx = que.remove();
                            paralizeIdx.addAll(rowIdx.get(curidx));
                            int[] rect = rowRect.get(curidx);
                            visited[curidx] = true;
                            paralizeRow.add(curidx);
                            for (int j = 0; j < size; j++) {
                                int[] nextrect = rowRect.get(j);
                                // A run is marked visited when it is queued, not when it is
                                // dequeued, so no run enters the queue twice.
                                if (!visited[j] && curidx != j) {
                                    if (GeometryUtils.isSameParagraph(rect, nextrect)) {
                                        visited[j] = true;
                                        que.add(j);
                                    }
                                }
                            }
                        }
                        // The union of all the paragraph's run rectangles, kept per paragraph in
                        // paraRect.
                        int[] paraRct = GeometryUtils.unionRect(rowRect, paralizeRow);
                        // Run indexes follow row pick order, so sorting them walks the paragraph
                        // top to bottom.
                        List<Integer> sortedRow = new ArrayList<>(paralizeRow);
                        sortedRow.sort(Comparator.naturalOrder());
                        int rowNum = 0;
                        int[] prerect = null;   //每行的参考rect
                        // Each run is compared with prerect, the first run of the current line.
                        // Example: runs 0 and 1 are pieces of one line split by a gap, and run 2
                        // is the next line; they get row ids 0, 0, 1, and the paragraph records 2
                        // rows.
                        for (int j = 0; j < sortedRow.size(); j++) {
                            int row = sortedRow.get(j);
                            if (j == 0) {
                                prerect = rowRect.get(row);
                                for (Integer idx : rowIdx.get(row)){
                                    ocrItemWraps[idx].setRowId(rowNum);
                                    ocrItemWraps[idx].setParagraphId(numpara);
                                }
                            } else {
                                int[] nowrect = rowRect.get(row);
                                if (GeometryUtils.isSameRow(prerect, nowrect)) {
                                   //同一段落同一行
                                    for (Integer idx : rowIdx.get(row)){
                                        ocrItemWraps[idx].setRowId(rowNum);
                                        ocrItemWraps[idx].setParagraphId(numpara);
                                    }
                                } else {
                                    //同一段落新开的一行
                                    ++rowNum;
                                    for (Integer idx : rowIdx.get(row)){
                                        ocrItemWraps[idx].setRowId(rowNum);
                                        ocrItemWraps[idx].setParagraphId(numpara);
                                    }
                                    prerect = nowrect;
                                }
                            }
                        }
                        // Paragraph ids rise from 0 with no gaps across all groups; getParaAndRow
                        // relies on this when it indexes paraList by id.
                        paraNumToNumOfRows.put(numpara, rowNum+1);
                        paraMapToRow.put(numpara, paralizeIdx);
                        paraRect.put(numpara, paraRct);
                        paraNumToAngle.put(numpara, angle);//记录段落的角度, 用于在段落切分空格生成时正确计算角度
                        ++numpara;
                    }
                }
            }
            // Reached only when every group has been laid out without an exception.
            layoutSuccess = true;
        } catch (Exception e) {
            SuperTextLog.error(TAG, "doLayout failed: "+e.toString());
        }
    }

    /**
     * 根据角度相近来分组
     *
     * @param ang_his        按图片标签数目降序排列好的, 角度-标签个数
     * @param sorted_boxAngle 从边界框来的排序好的全部角度
     * @param thresh         角度分组阈值
     * @return 返回角度分组
     */
    public TreeMap<Integer, Set<Integer>> getAngleGroups(List<Map.Entry<Integer, Integer>> ang_his,
                                                         TreeSet<Integer> sorted_boxAngle, int thresh) {
        // Keys ascend in this TreeMap, while ang_his is processed in score order.
        TreeMap<Integer, Set<Integer>> key_angle = new TreeMap<>();
        Set<Integer> visited_angles = new HashSet<>();
        for (Map.Entry<Integer, Integer> angles : ang_his) {
            int key = angles.getKey(); //当前计数最大key（角度）
            // A key already absorbed into a stronger angle's group is skipped, so every angle
            // belongs to exactly one group.
            if (!visited_angles.contains(key)) {
                visited_angles.add(key);
                Set<Integer> tmp_angle_group = new HashSet<>();
                tmp_angle_group.add(key);
                //按阈值来分组
                for (int i = 1; i <= thresh; i++) {
                    //角度加减阈值
                    int plus_key = key + i, minus_key = key - i;
                    //比90大的角度取-180才是最小值；比-90小的角度加180才是最小值
                    if (plus_key > 90) plus_key -= 180;
                    // Angles wrap within (-90, 90]. Example: key 89 with thresh 3 checks 90, -89
                    // and -88 above it and 88, 87 and 86 below it. Only angles that some box
                    // actually has are added.
                    if (sorted_boxAngle.contains(plus_key) && !visited_angles.contains(plus_key)) {
                        tmp_angle_group.add(plus_key);
                        visited_angles.add(plus_key);
                    }
                    // -90 maps to 90, matching getBoxAngle, which never stores -90.
                    if (minus_key <= -90) minus_key += 180;
                    if (sorted_boxAngle.contains(minus_key) && !visited_angles.contains(minus_key)) {
                        tmp_angle_group.add(minus_key);
                        visited_angles.add(minus_key);
                    }
                }
                // The group always contains its own key, even when no neighbour is present.
                key_angle.put(key, tmp_angle_group);
            }
        }
        return key_angle;
    }

    /**
     * 得到全部标签角度, 从最小到最大
     */
    public TreeSet<Integer> getBoxAngle() {
        // The sorted, de-duplicated set of angles over all items. Each wrap's custom angle is set
        // as a side effect.
        TreeSet<Integer> boxAngles = new TreeSet<>();;
        for (OcrItemWrap ocrItemWrap : ocrItemWraps) {
            double[] point1 = {ocrItemWrap.getItem().rect[0], ocrItemWrap.getItem().rect[1]};
            double[] point2 = {ocrItemWrap.getItem().rect[2], ocrItemWrap.getItem().rect[3]};
            double[] point3 = {ocrItemWrap.getItem().rect[4], ocrItemWrap.getItem().rect[5]};
            //取宽或者高大的那个边来算角度  angle是去算旋转角度，不是计算该边的角度的
            int angle;
            // The first three corners give two neighbouring edges, and the longer edge, usually
            // the text direction, sets the angle, which is rounded to whole degrees. The rect
            // needs at least six values.
            if (GeometryUtils.distance(point1, point2) > GeometryUtils.distance(point2, point3)) {
                angle = (int) Math.round(GeometryUtils.lineAngle(point1, point2));
            } else {
                angle = (int) Math.round(GeometryUtils.lineAngle(point2, point3));
            }
            // -90 and 90 describe the same line direction, so both are stored as 90 to keep them
            // in one histogram bin.
            if (angle == -90){
                ocrItemWrap.setCustomAngle(90);
            }else{
                ocrItemWrap.setCustomAngle(angle);
            }
            boxAngles.add(ocrItemWrap.getCustomAngle());
        }
        return boxAngles;
    }

    /**
     * 统计全部件标签的角度的个数
     */
    public Map<Integer, Integer> statsAngleBoxes() {
        // Reads the angles that getBoxAngle wrote, so it returns stale or default values if it is
        // called first.
        Map<Integer, Integer> boxAngleCount = new HashMap<>();
        for (OcrItemWrap ocrItemWrap : ocrItemWraps) {
            int angle = ocrItemWrap.getCustomAngle();
            if (!boxAngleCount.containsKey(angle)) {
                boxAngleCount.put(angle, 1);
            } else {
                int num = boxAngleCount.get(angle);
                boxAngleCount.replace(angle, num + 1);
            }
        }
        return boxAngleCount;
    }

    /**
     * Each distinct angle's score is its own count plus the counts of angles up to thresh away on
     * each side, with the same wrap at ±90 that getAngleGroups uses.
     */
    public Map<Integer, Integer> statsKeyAngle(TreeSet<Integer> boxAngles, Map<Integer, Integer> boxAngleCount,
                                               int thresh) {
        Map<Integer, Integer> keyAngleCount = new HashMap<>();
        for (int key : boxAngles) {
            // Every key comes from the same items as the histogram, so this lookup always finds an
            // entry.
            int cnt = boxAngleCount.get(key);
            for (int i = 1; i <= thresh; i++) {
                //正数角度阈值内
                int plus_key = key + i, minus_key = key - i;
                //比90大的角度取-180才是最小值
                if (plus_key > 90) plus_key -= 180;
                //正数角度统计
                cnt += boxAngleCount.getOrDefault(plus_key, 0);
                //比-90小的角度加180才是最小值
                if (minus_key <= -90) minus_key += 180;
                //负数角度统计
                cnt += boxAngleCount.getOrDefault(minus_key, 0);
            }
            // Neighbour counts are added to the score but do not reduce anything else, so one box
            // can add to several scores.
            keyAngleCount.put(key, cnt);
        }
        return keyAngleCount;
    }

    /**
     * Fills angleToIndexes (key angle to item indexes) and boxIndexToRotate (item index to rotated
     * rect). Keys are visited in ascending order, and each item is taken by the first group that
     * qualifies.
     */
    public void linkAngleWithOriginIndex(Map<Integer, Set<Integer>> angleToIndexes,
                                         Map<Integer, int[]> boxIndexToRotate, TreeMap<Integer, Set<Integer>> keyAng_to_angs,
                                         int thresh) {
        // Guards against one item being placed in two groups when its angle is within thresh of
        // several keys.
        boolean[] visited = new boolean[ocrItemWraps.length];
        for (int i = 0; i < ocrItemWraps.length; i++) {
            visited[i] = false;
        }
        for (int key_ang : keyAng_to_angs.keySet()) {
            Set<Integer> same_key_boxs = new HashSet<>();
            for (int i = 0; i < ocrItemWraps.length; i++) {
                if (visited[i]) continue;
                int cur_ang = ocrItemWraps[i].getCustomAngle();
                double[] origin_rect = ocrItemWraps[i].getItem().rect;
                // An item with a null rect is never assigned, so it has no rotated rect and
                // belongs to no group's layout.
                if (origin_rect == null) continue;
                if (keyAng_to_angs.get(key_ang) == null) continue;
                //找出角度差值绝对值为<=阈值的  同一组的角度
                if (GeometryUtils.angleDiff(cur_ang, key_ang) <= thresh) {
                    // The angle must be a member of this group, not merely within thresh of its
                    // key, so group borders set by score order are respected.
                    if (keyAng_to_angs.get(key_ang).contains(cur_ang)) {
                        //得到组集合
                        same_key_boxs.add(i);
                        //组集合任意一个角度对应的index的元素就算访问过了
                        visited[i] = true;
                        //将同一个角度下的坐标旋转(角度名是k对应的标签框，同一组的角度不一定相同，但是被统一了)
                        int[] rotate_rect = new int[8];
                        // Each corner is rotated about (0,0) by the key angle, so every box in the
                        // group, whatever its own angle, ends up in one shared frame. The target
                        // holds 8 values, that is at most four corners.
                        for (int j = 0; j < origin_rect.length / 2; j++) {
                            int[] rotate_point = GeometryUtils.rotatePoint(origin_rect[2 * j], origin_rect[2 * j + 1], 0, 0, key_ang);
                            rotate_rect[2 * j] = rotate_point[0];
                            rotate_rect[2 * j + 1] = rotate_point[1];
                        }
                        boxIndexToRotate.put(i, rotate_rect);
                    }
                }
            }
            // A key whose boxes have all been taken by earlier keys still gets an entry, holding
            // an empty set.
            angleToIndexes.put(key_ang, same_key_boxs);
        }
    }

    /**
     * Greedy row picking over the sorted list. Each unvisited box seeds a new row, and every later
     * unvisited box that the GeometryUtils row test matches against the seed itself, not against
     * other row members, joins that row.
     */
    public void pickBoxInSameRow(List<Map.Entry<Integer, int[]>> boxIndexToRect,
                                 TreeMap<Integer, List<Integer>> picked) {
        int size = boxIndexToRect.size();
        boolean[] visited = new boolean[size];
        for (int i = 0; i < size; i++) {
            visited[i] = false;
        }
        int row_num = 0;
        // A box joins at most one row, because it is marked visited once picked.
        for (int i = 0; i < boxIndexToRect.size(); i++) {
            if (visited[i]) continue;
            List<Integer> onerow = new ArrayList<>(10);
            picked.put(row_num, onerow);  //row_num的key对应的是一个包含行中box的index列表
            Map.Entry<Integer, int[]> idx1 = boxIndexToRect.get(i);
            onerow.add(idx1.getKey());
            int[] a = idx1.getValue();
            visited[i] = true;
            //将与这个框同一行的框放进来
            for (int j = i + 1; j < boxIndexToRect.size(); j++) {
                if (visited[j]) continue;
                Map.Entry<Integer, int[]> idx2 = boxIndexToRect.get(j);
                int[] b = idx2.getValue();
                if (GeometryUtils.isSameRow(a, b)) {
                    onerow.add(idx2.getKey());
                    visited[j] = true;
                }
            }
            row_num++;
        }
    }

    /**
     * Each row list is walked in its given order. Consecutive boxes that the GeometryUtils
     * adjacency test links form one run with a merged rect, and a break closes the run. Example:
     * A,B adjacent but B,C not gives runs {A,B} with merge(A,B) and {C} with C's rect.
     */
    public void mergeBoxInRow(List<Set<Integer>> rowIndex, List<int[]> rowRect, TreeMap<Integer, List<Integer>> pickedRow,
                              Map<Integer, int[]> idxToRect) {
        for (int key_row : pickedRow.keySet()) {
            List<Integer> indexInSameRow = null;
            if (pickedRow.containsKey(key_row)) {
                indexInSameRow = pickedRow.get(key_row);
            }
            if (indexInSameRow == null) return;
            Set<Integer> tmp_row = new HashSet<>();
            int[] new_rotate_rect = new int[8];
            boolean if_merge = false;
            // A lone box is its own run and keeps its rotated rect unchanged.
            if(indexInSameRow.size()==1){
                rowIndex.add(new HashSet<>(indexInSameRow));
                rowRect.add(idxToRect.get(indexInSameRow.get(0)));
                continue;
            }
            for (int i = 0; i < indexInSameRow.size() - 1; i++) {
                int box_num1 = indexInSameRow.get(i), box_num2 = indexInSameRow.get(i + 1);
                tmp_row.add(box_num1);
                // At the start of a run, the reference rect is the current box. During a run it
                // stays the merged rect.
                if (!if_merge) new_rotate_rect = idxToRect.get(box_num1);
                // Adjacency is tested between the two original neighbours, not between the merged
                // rect and the next box.
                if(GeometryUtils.isAdjacent(idxToRect.get(box_num1),idxToRect.get(box_num2))){
                    tmp_row.add(box_num2);
                    if (if_merge){
                        new_rotate_rect=GeometryUtils.mergeRect(new_rotate_rect,idxToRect.get(box_num2));
                    }else{
                        if_merge=true;
                        new_rotate_rect = GeometryUtils.mergeRect(idxToRect.get(box_num1),idxToRect.get(box_num2));
                    }
                }else{
                    // The finished run holds box_num1 and everything merged before it. box_num2 is
                    // added by the next iteration, or by the tail step below.
                    rowIndex.add(tmp_row);
                    rowRect.add(new_rotate_rect);
                    if_merge=false;
                    tmp_row=new HashSet<>();
                    new_rotate_rect=new int[8];
                }
            }
            // When the last pair merged, the final box is already in tmp_row. Otherwise the last
            // box is left out and becomes its own run.
            if(if_merge){
                SuperTextLog.debug(LayoutTAG, "not null");
                rowIndex.add(tmp_row);
                rowRect.add(new_rotate_rect);
            }else{
                tmp_row.add(indexInSameRow.get(indexInSameRow.size() - 1));
                rowIndex.add(tmp_row);
                rowRect.add((idxToRect.get(indexInSameRow.get(indexInSameRow.size()-1))));
            }
        }
    }

    /**
     * 想获取总行数
     * @return 总行数
     */
    public int getNumberOfRowsInAllPara(){
        // Needs paraList from getParaAndRow; before that, paraList is null.
        int cnt=0;
        for(int i=0;i<paraList.size();i++){
            cnt+=paraList.get(i).size();
        }
        return cnt;
    }

    /**
     * 指定段落ID 需要查询行数
     * @param i 指定段落ID
     * @return 总行数
     */
    public int getNumberOfRowsInPara(int i){
        // The number of rows the paragraph recorded, including any left empty.
        return paraList.get(i).size();
    }

    /**
     * Builds paraList from the ids that doLayout wrote. Any exception is caught and logged, and
     * may leave paraList partly built.
     */
    public void getParaAndRow() {
        SuperTextLog.debug(TAG, "getParaAndRow start");
        try{
            // Paragraph ids are 0..n-1 with no gaps, so the map's size gives both the count and
            // the range of ids.
            int paraNum = paraNumToNumOfRows.size();
            paraList = new ArrayList<>(paraNum);
            for (int i = 0; i < paraNum; i++) {
                int rowNum = paraNumToNumOfRows.get(i);
                Map<Integer, List<Integer>> row = new HashMap<>(rowNum);
                for (int j = 0; j < rowNum; j++) {
                    List<Integer> onerow = new ArrayList<>();
                    row.put(j, onerow);
                }
                paraList.add(row);
            }
            // Items are added in ascending index order, not by position, so each row list still
            // needs sorting by x before use.
            for (int i = 0; i < ocrItemWraps.length; i++) {
                paraList.get(ocrItemWraps[i].getParagraphId()).get(ocrItemWraps[i].getRowId()).add(i);
            }
        } catch (Exception e) {
            SuperTextLog.error(TAG, "getParaAndRow error, " + e.getMessage());
        }
    }

    /**
     * 更新paraToRow的数据，检测框同一行内不重叠的列 在字符串的空格生成补上空格
     */
    public void getParaAndRowWithBlankExtension(){
        SuperTextLog.debug(TAG, "getParaAndRowWithBlankExtension start");
        try {
            // Works in the rotated frame of indexToRotateRect and writes results back to the items
            // in image coordinates. Each call appends another space and another char box to the
            // same items, so repeated calls stack them.
            for (int i = 0; i < paraList.size(); i++) {
                //detect是按照每个段落来处理的，所以先得到当前段落的角度
                int custom_angle = paraNumToAngle.get(i);
                Map<Integer, List<Integer>> rowList = paraList.get(i);
                // A one-paragraph-row case sorts by left edge before the general loop below.
                if (rowList.size() == 1) {   //如果单段落匹配不到列，直接按x顺序排列
                    List<Integer> oneRow = rowList.get(0);
                    // Compares the smallest rotated x of the two boxes; even indexes are x values.
                    oneRow.sort((o1, o2) -> {
                        List<Integer> all_w = new ArrayList<>();
                        List<Integer> all_h = new ArrayList<>();
                        int[] qiX = indexToRotateRect.get(o1);
                        int[] qiY = indexToRotateRect.get(o2);
                        for (int i1 = 0; i1 < qiX.length; i1++) {
                            if (i1 % 2 == 0) {
                                all_w.add(qiX[i1]);
                            }
                        }
                        for (int i1 = 0; i1 < qiY.length; i1++) {
                            if (i1 % 2 == 0) {
                                all_h.add(qiY[i1]);
                            }
                        }
                        Collections.sort(all_w);
                        Collections.sort(all_h);
                        //获取所有x最小值
                        if (all_w.get(0) < all_h.get(0)) return -1;
                        else return 1;
                    });
                }
                for (int j = 0; j < rowList.size(); j++) {
                    List<Integer> oneRow = rowList.get(j);
                    // Rows are ordered left to right in the rotated frame so that neighbouring
                    // pairs are the boxes that sit side by side.
                    oneRow.sort((o1, o2) -> {
                        List<Integer> all_w = new ArrayList<>();
                        List<Integer> all_h = new ArrayList<>();
                        int[] qiX = indexToRotateRect.get(o1);
                        int[] qiY = indexToRotateRect.get(o2);
                        for (int i1 = 0; i1 < qiX.length; i1++) {
                            if (i1 % 2 == 0) {
                                all_w.add(qiX[i1]);
                            }
                        }
                        for (int i1 = 0; i1 < qiY.length; i1++) {
                            if (i1 % 2 == 0) {
                                all_h.add(qiY[i1]);
                            }
                        }
                        Collections.sort(all_w);
                        Collections.sort(all_h);
                        //获取所有x最小值
                        if (all_w.get(0) < all_h.get(0)) return -1;
                        else return 1;
                    });
                    // Each pair is compared using the rects stored in indexToRotateRect. Edits to
                    // the item rects below do not change those stored values.
                    for (int k = 0; k < oneRow.size() - 1; k++) {
                        int qi = oneRow.get(k), qj = oneRow.get(k + 1);
                        int[] a = indexToRotateRect.get(qi), b = indexToRotateRect.get(qj);
                        if (GeometryUtils.isAdjacent(a, b)) {
                            // Returns two rects. The first replaces the left box's outline, and
                            // the second becomes an extra char box for the added space.
                            int[][] overlap = GeometryUtils.gapRects(a, b);
                            int[] qi_new = overlap[0], qj_new = overlap[1];
                            //根据角度对qi_new、qj_new进行反向旋转
                            double[] rotate_a = new double[8], rotate_b = new double[8];
                            // Rotating by the negative key angle undoes the rotation applied in
                            // linkAngleWithOriginIndex, so the results are back in image
                            // coordinates.
                            for (int k1 = 0; k1 < qi_new.length / 2; k1++) {
                                double[] new_rotate_point = GeometryUtils.rotatePointExact(qi_new[2 * k1], qi_new[2 * k1 + 1], 0, 0,
                                        -custom_angle
                                );
                                rotate_a[2 * k1] = new_rotate_point[0];
                                rotate_a[2 * k1 + 1] = new_rotate_point[1];
                            }
                            for (int k1 = 0; k1 < qj_new.length / 2; k1++) {
                                double[] new_rotate_point = GeometryUtils.rotatePointExact(qj_new[2 * k1], qj_new[2 * k1 + 1], 0, 0,
                                        -custom_angle
                                );
                                rotate_b[2 * k1] = new_rotate_point[0];
                                rotate_b[2 * k1 + 1] = new_rotate_point[1];
                            }
                            SuperTextLog.debug(
                                    LayoutTAG, String.format(
                                            "custom_angle: charBox = %s",
                                            Arrays.toString(rotate_b)
                                    )
                            );
                            // The added space is matched by the extra char box appended below,
                            // keeping one char box per character for the added space.
                            ocrItemWraps[qi].getItem().text = ocrItemWraps[qi].getItem().text.concat(" ");    //字符串拼接空格
                            ocrItemWraps[qi].getItem().polygon = rotate_a;
                            ocrItemWraps[qi].getItem().rect = rotate_a;
                            // The char box array is copied into one that is a slot longer, with
                            // the space's box placed last.
                            int qi_len = ocrItemWraps[qi].getItem().charBoxesRect.length;
                            double[][] qi_new_charBoxes = new double[qi_len + 1][];
                            for (int p = 0; p < qi_len; p++) {
                                qi_new_charBoxes[p] = ocrItemWraps[qi].getItem().charBoxesRect[p];
                            }
                            qi_new_charBoxes[qi_len] = rotate_b;
                            ocrItemWraps[qi].getItem().charBoxesRect = qi_new_charBoxes;
                        }
                    }
                }
            }
        } catch (Exception e) {
            SuperTextLog.error(TAG, "getParaAndRowWithBlankExtension err, "+e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Builds a row's text in left-to-right order. A space goes between two items only when the
     * GeometryUtils adjacency test says they are not adjacent.
     */
    public String getTextString(int paraNo,int rowNo){
        StringBuilder text = new StringBuilder();

        // The row list inside paraList is sorted in place, so the stored order changes for later
        // readers too.
        List<Integer> oneRow = paraList.get(paraNo).get(rowNo);
        // Sorts on the items' current rects in image coordinates, which may already be changed by
        // the blank extension, rather than on the rotated rects.
        oneRow.sort((o1, o2) -> {
            List<Double> all_w = new ArrayList<>();
            List<Double> all_h = new ArrayList<>();
            for (int i = 0; i < ocrItemWraps[o1].getItem().rect.length; i++) {
                if (i % 2 == 0) all_w.add(ocrItemWraps[o1].getItem().rect[i]);
            }
            for (int i = 0; i < ocrItemWraps[o1].getItem().rect.length; i++) {
                if (i % 2 == 0) all_h.add(ocrItemWraps[o2].getItem().rect[i]);
            }
            //获取x的最小值
            if (Collections.min(all_w)<Collections.min(all_h)) return -1;
            else return 1;
        });
        boolean first = false;
        int[] final_rect=new int[8];
        // Rect values are cut to int before the adjacency test.
        for (int k = 0; k < oneRow.size(); k++) {
            if (!first) {
                int qi = oneRow.get(k);
                double[] rotate_point = ocrItemWraps[qi].getItem().rect;
                for(int m=0;m<rotate_point.length;++m){
                    final_rect[m]=(int)rotate_point[m];
                }
                text.append(ocrItemWraps[qi].getItem().text);
                first = true;
            } else {
                int qj = oneRow.get(k);
                double[] rotate_point = ocrItemWraps[qj].getItem().rect;
                int[] new_rect=new int[8];
                for(int m=0;m<rotate_point.length;++m){
                    new_rect[m]=(int)rotate_point[m];
                }
                // final_rect holds the first box of the current run and is not widened as boxes
                // are appended. A box that is not adjacent becomes the reference for the boxes
                // after it.
                if (GeometryUtils.isAdjacent(final_rect,new_rect)){
                    text.append(ocrItemWraps[qj].getItem().text);
                }else{
                    // Only this branch inserts a separator, so text from adjacent items is joined
                    // directly.
                    text.append(" ").append(ocrItemWraps[qj].getItem().text);
                    final_rect = new_rect;
                }
            }
        }

        return text.toString();
    }
}
