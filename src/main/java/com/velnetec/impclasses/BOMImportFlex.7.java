package com.velnetec.impclasses;
import com.velnetec.bom.BomsImportProperties;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentBOMViewRevision;
import com.teamcenter.rac.kernel.TCComponentBOMWindow;
import com.teamcenter.rac.kernel.TCComponentBOMWindowType;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCComponentViewType;
import com.teamcenter.rac.kernel.TCException;

import java.io.File;
import java.util.List;

/**
 * The success and fail counters are never reset here, so they accumulate across calls. systitem is
 * appended to the log's title.
 */
public class BOMImportFlex {
    private TCComponentBOMWindowType winType;
    public int success = 0;
    public int fail = 0;
    public String systitem = "";

    //在原有结构上，替换或更新子装配物料
    private void replaceestablishBomStructrue(BomsImportProperties bomsImportProperties) throws Exception{
        // Each call handles one Excel row, and every path through it adds exactly one to either
        // success or fail.
        TCComponentBOMViewRevision view_rev =null;

        String viewType =bomsImportProperties.getViewType();
        TCComponentItem parent_item =bomsImportProperties.getParentItem();
        TCComponentItemRevision parent_revision = bomsImportProperties.getParantRevision();

        // This holds the parent revision, not a child. It becomes the top line's revision, and the
        // null check below depends on it.
        TCComponentItemRevision child_item = bomsImportProperties.getParantRevision(); //打开的结构的param part_rev
        TCComponentItemRevision child_part_rev = bomsImportProperties.getChildRevision();
        TCComponentItem child_part = bomsImportProperties.getChildItem();

        List<TCComponentItem> replace_items =bomsImportProperties.getReplaceItem();

        int row = bomsImportProperties.getRow();
        File excelFile= bomsImportProperties.getInput();

        boolean is_bvr_type_existed = false;

        if ( child_item != null)// 组件rev存在
        {
            System.out.println("父对象 " + parent_revision);
            System.out.println("viewType-->" + viewType);
            TCComponentViewType hasViewType = this.getBomViewType(parent_item.getProperty("item_id"),parent_revision.getProperty("item_revision_id"),viewType);
            // A non-null view type fails the row and returns before any BOM window is opened, so
            // nothing needs closing.
            if(hasViewType != null){//如果组件不为空则已经定注册了该类型的结构
                fail ++;
                System.out.println("【失败】excel中 第" + (row-1) +"行导入失败，原因是: 父件未搭建结构 ");
                StringBufferDemo(excelFile.getAbsolutePath() + "-->" + "【失败】excel中 第" + (row-1) + "行导入失败，原因是: 行导入失败，原因是: 父件未搭建结构 " + "\r\n", "历史数据导入BOM"+systitem);
                return;
            }

            // view_rev is always null at this point, so this lookup always runs. Reaching the
            // window step implies is_bvr_type_existed is true.
            if(view_rev ==null){//创建一个新的试图类型纪录
                view_rev = getBomViewRevision(child_item, viewType);
                if(view_rev == null) {
                    fail ++;
                    System.out.println("【失败】excel中 第" + (row-1) +"行导入失败，原因是: 父件未搭建结构 ");
                    StringBufferDemo(excelFile.getAbsolutePath() + "-->" + "【失败】excel中 第" + (row-1) + "行导入失败，原因是: 行导入失败，原因是: 父件未搭建结构 " + "\r\n", "历史数据导入BOM"+systitem);
                    return;
                }
                is_bvr_type_existed = true;
            }

            TCComponentBOMWindow window = winType.create(null);
            //lock the bom window
            window.lock();
            TCComponentBOMLine top_line = null;
            top_line = window.setWindowTopLine(parent_item, child_item, null, view_rev);
            top_line.setPrecision(false);

            if (child_part_rev != null) {
                System.out.println("子对象 " + child_part_rev);

                boolean hasBOM = false;
                // Substitutes are added only when checkBOM returns false. Any other result falls
                // through to the failure branch.
                if (is_bvr_type_existed) {//False表示已经创建过了
                    if (!checkBOM(top_line, child_part_rev, viewType)) {

                        hasBOM = true;
                        System.out.println(child_part_rev + "BOM已经搭建过进行替代件导入");
                    }

                }
                if (hasBOM) {
                    System.out.println("搭建过结构");
                    AIFComponentContext[] cc = top_line.getChildren();
                    for (int i = 0; i < cc.length; i++) {
                        if (cc[i].getComponent() instanceof TCComponentBOMLine) {
                            TCComponentBOMLine cline_temp = (TCComponentBOMLine) cc[i].getComponent();
                            // Items are compared by reference, so only the identical component
                            // object counts as a match.
                            if (cline_temp.getItem() == child_part) {
                                if (replace_items != null) {
                                    for (int j = 0; j < replace_items.size(); j++) {
                                        try {
                                            //Exist or not
                                            TCComponent[] subRev = cline_temp.getRelatedComponents("bl_substitute_list");
                                            boolean replaceFlag = true;
                                            if (subRev != null && subRev.length > 0) {
                                                for (int k = 0; k < subRev.length; k++) {
                                                    if (subRev[k] == replace_items.get(j)) {
                                                        replaceFlag = false;
                                                        break;
                                                    }
                                                }
                                            }
                                            if (replaceFlag) {
                                                cline_temp.pasteOperation(new AIFComponentContext(cline_temp, replace_items.get(j), "substitute"));
                                            }
                                        } catch (TCException e) {
                                            e.printStackTrace();
                                            System.out.println("【失败】excel中 第" + row + "行导入失败，原因是: 替代件" + replace_items.get(j).getProperty("item_id") + " 未正确操作完成");
                                            StringBufferDemo(excelFile.getAbsolutePath() + "-->" + "【失败】excel中 第" + (row - 1) + "行导入失败，原因是: 替代件" + replace_items.get(j).getProperty("item_id") + " 未正确操作完成" + "\r\n", "历史数据导入BOM" + systitem);
                                            fail++;
                                            window.save();
                                            //Unlock the bom window..
                                            window.unlock();
                                            //Close the bom window
                                            window.close();
                                            return;
                                        }
                                    }
                                }
                                cline_temp.save();
                                // Only the first matching child line receives substitutes.
                                break;
                            }//if (cline_temp.getItem() == child_part)
                        }//if (cc[i].getComponent() instanceof TCComponentBOMLine)
                    }//for (int i = 0; i < cc.length; i++)
                    // This is counted even if no child line matched child_part.
                    success ++;
                }// if (hasBOM)
                else{//在文件中标出来继续下一行
                    fail ++;
                    System.out.println(excelFile.getAbsolutePath() + "-->" +"【失败】excel中 第" + row +"行导入失败，原因是: 行导入失败，原因是: 父件未搭建结构 " + "\r\n");
                    // The log file records row-1, while the console messages print row.
                    StringBufferDemo(excelFile.getAbsolutePath() + "-->" + "【失败】excel中 第" + (row-1) +"行导入失败，原因是: 行导入失败，原因是: 父件未搭建结构 " + "\r\n", "历史数据导入BOM"+systitem);
                }
            }
            else// child_part_rev == null
            {
                StringBufferDemo(excelFile.getAbsolutePath() + "-->" + "ID：" + child_part.getProperty("item_id") + ".  " + "【失败】excel中 第" + (row-1) +"行导入失败，原因是: 所指定的子装配的版本不存在" + "\r\n", "历史数据导入BOM"+systitem);
                fail++;
            }

            // This save, unlock and close sequence runs for every outcome except an early return,
            // including both failure branches above. Without it, the window would stay locked.
            top_line.save();
            window.save();
            window.unlock();
            window.close();
        }
        else// child_item == null
        {
            System.out.println("【失败】excel中 第" + row +"行导入失败，原因是: 所指定的父装配的版本不存在");
            StringBufferDemo(excelFile.getAbsolutePath() + "-->" + "ID：" + parent_item.getProperty("item_id") + ".  " + "【失败】excel中 第" + (row-1) + "行导入失败，原因是: 所指定的父装配的版本不存在" + "\r\n", "历史数据导入BOM"+systitem);
            System.out.println("没有找到指定零组件的指定版本");
            fail++;
        }
    }

}
