package com.velnetec.impclasses;
import com.velnetec.ob.BOMObjectsImportSettings;
import com.velnetec.toolkit.BOMJXLExcelParser;
import com.velnetec.toolkit.BOMSearchUtility;
import com.velnetec.toolkit.ProgressReporter;
import com.teamcenter.rac.aif.AIFDesktop;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.commands.delete.DeleteOperation;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentDataset;
import com.teamcenter.rac.kernel.TCComponentDatasetType;
import com.teamcenter.rac.kernel.TCComponentFolder;
import com.teamcenter.rac.kernel.TCComponentForm;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.kernel.TCUserService;
import com.teamcenter.rac.util.MessageBox;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Imports items, revisions, master forms, datasets and classification values from an Excel sheet,
 * one item per row. success and fail are never reset by importObjectsByJxl, and fail can grow more
 * than once for a single row.
 */
public class BOMImportFlex {
	
	private static final Logger logger = Logger.getLogger(BOMImportFlex.class);
    private  TCComponentFolder folder;
    private  TCComponentType uom;
    private TCComponentDatasetType datasetType;
    private TCComponentFolder placeFolder;
    public int success = 0;
    public int fail = 0 ;
    public int k = 1 ;
    private TCSession session;
    private ProgressReporter reporter;
    private TCUserService userService = null;
    
	private String classID ;
	private List<Integer> classAttIDList ;
	private List<String> classAttValList ;
	private HashMap<String,Integer> classMap ;
	
	private String newlogpath="";

	 
	 /**
	  * Column positions come from the mappings in ois, and every cell is read by those indexes
	  * from the list parseLine returns. A missing ID or name mapping stops the import before any
	  * row is read. Errors inside a row are caught per row and written to newlogpath through
	  * StringBufferDemo, then the loop moves on. Errors before the loop end the whole import.
	  */
	 private void importObjectsByJxl(BOMObjectsImportSettings ois, File input)
	   {
	     System.out.println("对象导入开始");
	     System.out.println("对象导入开始");
	     List<String> propList = new ArrayList<String>();
	     List<String> valList = new ArrayList<String>();
	     try
	     {
	       // Units are keyed by their display string, so a unit cell must match that text exactly.
	       TCComponent[] uoms = uom.extent();
	       Map<String, TCComponent> uomMap = new HashMap<String, TCComponent>();
	       if (uoms != null) {
	         for (int i = 0; i < uoms.length; i++) {
	           uomMap.put(uoms[i].toString(), uoms[i]);
	         }
	       }
	       int uomIndex = -1;
	       int idIndex = -1;
	       int nameIndex = -1;
	       BOMMappingAttribute[] items = ois.getItemMapping();
	       BOMMappingAttribute[] revisions = ois.getRevMapping();
	       BOMMappingAttribute[] forms = ois.getRevFormMapping();

	       // item_id is tested first, so a mapping entry for it is never also checked as unit or
	       // name. If an attribute is mapped twice, the last entry wins.
	       for (int i = 0; i < items.length; i++) {
	         if ("item_id".equals(items[i].getTcAttribute())) {
	           idIndex = items[i].getColumnIndex();
	           System.out.println("零组件ID所对应的列" + idIndex);
	         } else {
	           if ("uom_tag".equals(items[i].getTcAttribute())) {
	             uomIndex = items[i].getColumnIndex();
	             System.out.println("测量单位所对应的列为" + uomIndex);
	           }
	           if ("object_name".equals(items[i].getTcAttribute())) {
	             nameIndex = items[i].getColumnIndex();
	             System.out.println("名称所对应的列为" + nameIndex);
	           }
	         }
	       }
	       // Both checks run before the file is parsed, so a bad mapping changes nothing in the
	       // system.
	       if (idIndex < 0) {
	         MessageBox.post(AIFDesktop.getActiveDesktop().getShell(),
	           "【失败】没有选择ID所对应的列，不能完成导入", "错误", 
	           1);
	         return;
	       }
	       if (nameIndex < 0) {
	         MessageBox.post(AIFDesktop.getActiveDesktop().getShell(),
	           "【失败】没有选择名称所对应的列，不能完成导入", "错误", 
	           1);
	         return;
	       }
	       // The revision column is optional. With no mapping, rev stays empty and the latest
	       // revision is used later.
	       int itemRevIndex = -1;
	       for (int i = 0; i < revisions.length; i++) {
	         if ("item_revision_id".equals(revisions[i].getTcAttribute())) {
	           itemRevIndex = revisions[i].getColumnIndex();
	           System.out.println("零组件版本所对应的列为" + itemRevIndex);
	         }
	       }

	       BOMJXLExcelParser parser = new BOMJXLExcelParser(input, 0, ois.getColumns(), 
	         1);

	       // Progress is measured against parser.rows, with parser.startRow as the position.
	       reporter.setTaskRange(0, parser.rows);
	       List<String> line = null;

	       while ((line = parser.parseLine()) != null) {
	         reporter.setProgressPercent(parser.startRow);
	         reporter
	           .reportProgressMessage("正在导入第 " + parser.startRow + " 行数据");
	         try
	         {
	           String id = line.get(idIndex);
	           // A row with an empty ID is skipped and counted in neither success nor fail.
	           if (id.length() > 0)
	           {
	             TCComponent uomCom = null;
	             if (uomIndex >= 0) {
	               String uom = line.get(uomIndex);
	               if (uom.length() > 0) {
	                 uomCom = uomMap.get(uom);
	                 // An unknown unit fails the row before anything is searched or created. An
	                 // empty unit cell leaves the unit unchanged. The log file numbers rows as
	                 // startRow - 1, while the console uses startRow.
	                 if (uomCom == null) {
	                   System.out
	                     .println("【失败】excel中 第" + 
	                     parser.startRow + "行导入失败," +
	                     "原因是: 所指定的单位没有在系统中定义.");
	                   StringBufferDemo(input.getAbsolutePath()+"--->"+"【失败】excel中 第" + 
	                				     (parser.startRow-1) + "行导入失败," +
	                				     "原因是: 所指定的单位没有在系统中定义"+"\r\n", newlogpath);
	                   fail++;
	                   
	                   continue;
	                 }
	               }
	             }
	             String rev = "";
	             if (itemRevIndex > 0) {
	               rev = line.get(itemRevIndex);
	             }
	             
	             TCComponentItem item = null;
	             // Lookup is by item ID and item type. With several hits, the first is taken.
	             InterfaceAIFComponent[] coms = BOMSearchUtility.searchComponentsCollection(session,
	                 "零组件...", new String[] { "零组件 ID", "类型" }, 
	                 new String[] { id, ois.getItemType() });
	             if ((coms != null) && (coms.length > 0)) {
	               item = (TCComponentItem)coms[0];
	             }

	             TCComponentItemRevision revision = null;
	             List<TCProperty> ps = new ArrayList<TCProperty>();
	             boolean refresh = false;
	             // Creation goes through the user service with id, rev, type and name. The call's
	             // result is not read, so the new item is found by searching again, and its latest
	             // revision becomes revision.
	             if (item == null) {
	               String name = line.get(nameIndex);
	               // An empty name fails the row before anything is created.
	               if (name.equals(""))
	               {
	                 System.out
	                   .println("【失败】excel中 第" + parser.startRow + "行导入失败," +
	                   "原因是: 零组件的的名字为不允许为空值");
	                 StringBufferDemo(input.getAbsolutePath()+"--->"+"【失败】excel中 第" + 
	                		 (parser.startRow-1) + "行导入失败," +
	                   "原因是: 零组件的的名字为不允许为空值"+"\r\n", newlogpath);
	                 fail++;
	                 
	                 continue;
	               }Object[] paragram = { id, rev, ois.getItemType(), name };
	                 this.userService.call("cust_create_obj", paragram);
	 			                 item = searchItem(id, ois.getItemType());
	 			                 revision = item.getLatestItemRevision();
	 			                 try{
	 			                	 // The folder cell may list several names separated by commas.
	 			                	 // Each name is looked up with findFolder under placeFolder,
	 			                	 // and a null result skips that name. Without a folder
	 			                	 // mapping, the item goes into whatever the folder field
	 			                	 // already holds. Folder errors are only printed and never
	 			                	 // fail the row.
	 			                	 BOMMappingAttribute folderMa = ois.getFolderMapping();
	 			                	 if(folderMa!=null){		                		 
	 			                		 String  folderNames = line.get(folderMa.getColumnIndex());
	 			                		 String[] myFolderNames = folderNames.split(",");
	 			                		 for(int i=0;i<myFolderNames.length;i++ ){
	 			                			 folder = findFolder(placeFolder,myFolderNames[i]);
	 			                	 //判断是否存在文件夹
	 			                		 if(folder!=null){			                			 
	 			                			 try{			                				 
	 			                				 folder.add("contents",item);			                			 
	 			                				 }catch(Exception e){
	 			                					 e.printStackTrace();
	 			                				 }
	 			                			 }
	 			                		 }
	 			                	 }else{
	 			                		 folder.add("contents",item);
	 			                	 }
	 			                 }catch(Exception e){
	 			                	 e.printStackTrace();
	 			                 }
	 			                 
	 			                 System.out.println("零组件被成功创建 ");

             }
             else {
 				                 // refresh marks an item that already existed. It later decides
 				                 // whether that item's properties are overwritten.
 				                 refresh = true;

 				                 System.out.println("零组件已经存在于系统当中，不需要创建");
 				                 }

             // The revision type searched is the item type with "Revision" appended, so type X
             // searches XRevision.
             if (revision == null) {
 				                 System.out.println("查找指定的零组件版本 - " + rev);

 				                 coms = BOMSearchUtility.searchComponentsCollection(session,
 				                   "零组件版本...", new String[] 
 				                   { "零组件 ID", "版本", "类型" }, new String[] 
 				                   { id, rev, ois.getItemType() + 
 				                     "Revision" });
 				                 if ((coms != null) && (coms.length > 0)) {
 				                	 revision = (TCComponentItemRevision)coms[0];
 				                }
 				              }

             // Reached only when the item exists but has no revision with the named ID. With
             // refreshing on, the latest revision is renamed in place rather than a new one being
             // made.
             if ((revision == null) && (!rev.equals("")))
 				              {
 				                if (ois.isExistedRefreshed()) {
 				                	refresh = true;
 				                	System.out.println("零组件已经存,但指定的版本不存在,现在将原版本替换");
 				                	TCComponentItemRevision i_rev = item.getLatestItemRevision();
 				                	
 				                	i_rev.setProperty("item_revision_id",rev);
 				                	 i_rev.refresh();
 				                	 TCComponentForm i_rev_form = (TCComponentForm)i_rev.getRelatedComponent("IMAN_master_form_rev");
 				                	 String i_rev_form_name = i_rev_form.getProperty("object_name");
 				                	 // The form name keeps everything up to the last "/" and
 				                	 // replaces the rest with rev, so "A100/A" with rev "B"
 				                	 // becomes "A100/B". With no "/", lastIndexOf returns -1 and
 				                	 // the whole name becomes rev.
 				                	 String i_rev_form_name_new = i_rev_form_name.substring(0,i_rev_form_name.lastIndexOf("/")+1)+rev;
 				                	 // The form is locked around the name change and saved before
 				                	 // unlocking.
 				                	 i_rev_form.lock();
 				                	 i_rev_form.setProperty("object_name", i_rev_form_name_new);
 				                	 i_rev_form.save();
 				                	 i_rev_form.unlock();
 				                	 i_rev_form.refresh();
 				                	 revision = i_rev;
 				                } else {
 				                	// A newly made revision is treated like a new object, so its
 				                	// properties are written below even with refreshing off.
 				                	refresh = false;	
 				                	System.out.println("零组件已经存,但指定的版本不存在,现在将其修订至指定版本");
 				                	Object[] paragrams = { id,rev };
 				                	userService.call("cust_create_obj_rev", paragrams);
 				                	revision = searchItemRev(id, rev, ois.getItemType()+"Revision");
 					                System.out.println("修订至指定版本成功");
 				                }
 				              }

             // Falls back to the latest revision when no revision was named or none matched.
             if (revision == null) {
 				                revision = item.getLatestItemRevision();
 				                }

             // Same as !refresh || isExistedRefreshed(). New objects always get their properties,
             // and existing items get them only when refreshing is on. Otherwise the row counts as
             // success with nothing written.
             if (((refresh) && (ois.isExistedRefreshed())) || (!refresh))
 				              {
 				                String name = line.get(nameIndex);

 				                if (name.equals(""))
 				                {
 				                  System.out.println("【失败】excel中 第" + 
 				                    parser.startRow + "行更新失败," +
 				                    "原因是: 零组件的的名字为不允许为空值");
 				                  StringBufferDemo(input.getAbsolutePath()+"--->"+"【失败】excel中 第" + 
 				                    (parser.startRow-1) + "行更新失败," +
 				                    "原因是: 零组件的的名字为不允许为空值"+"\r\n", newlogpath);
 				                  fail++;
 				                  
 				                  continue;
 				                }
 				                
 				                // A rejected unit change fails the whole row before any property
 				                // is written.
 				                if (uomCom != null) {
 				                  try {
 				                    item.setReferenceProperty("uom_tag", uomCom);
 				                  } catch (Exception ex) {
 				                    System.out
 				                      .println("【失败】excel中 第" + 
 				                      parser.startRow + "行更新失败," +
 				                      "原因是: 该行零组件的单位不允许修改,请检查其时事已经搭建过BOM");
 				                    StringBufferDemo(input.getAbsolutePath()+"--->"+"【失败】excel中 第" + 
 									                    (parser.startRow-1) + "行更新失败," +
 									                      "原因是: 该行零组件的单位不允许修改,请检查其时事已经搭建过BOM"+"\r\n", newlogpath);
 				                    fail++;
 				                    
 				                    continue;
 				                  }
 				                }

 				                System.out.println("更新零组件上的属性");
 				                // The two lists carry attribute names and raw cell text for one
 				                // cust_write_props call per object. They are cleared between
 				                // objects so that no call carries another object's values.
 				                ps.clear();
 				                propList.clear();
 			       				 valList.clear();
 				                for (int i = 0; i < items.length; i++) {
 				                  if ((!items[i].equals("uom_tag")) && (!items[i].equals("object_name")))
 				                  {
 				                    TCProperty property = item.getTCProperty(items[i].getTcAttribute());
 				                    // Only properties whose descriptor reports them as modifiable
 				                    // are set. All others are left out of both lists.
 				                    if ((property != null) && 
 				                      (property.getPropertyDescriptor().isModifiable())) {
 				                      setTCProperty(property, line.get(
 				                        items[i].getColumnIndex()));
 				                      ps.add(property);
 				                      propList.add(items[i].getTcAttribute());
 				                      valList.add(line.get(
 				                        items[i].getColumnIndex()));
 				                    }
 				                  }
 				                }
 				              Object[] paragramItemProp = { item, propList.toArray(new String[propList.size()]), valList.toArray(new String[valList.size()])};
 				             // A result of 2 is logged as an LOV value that was not set, but the
 				             // row is not failed. A non-Integer result throws, which fails the
 				             // row.
 				             int jcjg = ((Integer) this.userService.call("cust_write_props", paragramItemProp)).intValue();
		                  if(jcjg == 2){
		                	  StringBufferDemo("文件"+input.getAbsolutePath()+"【失败】excel中 第" + 
				                    (parser.startRow-1) + "行导入失败，" +
				                      "原因是: LOV属性没有设置进去"+"\r\n", newlogpath);
		                  }
 		       propList.clear();
		       valList.clear();
 				                System.out.println("更新零组件上的属性成功完成更新 ");

 				                System.out.println("更新创建的零组件版本上的属性");
 				                // The revision name is copied from the item first, so an
 				                // object_name entry in the revision mapping overwrites it below.
 				                revision.setProperty("object_name", item.getProperty("object_name"));

 				                ps.clear();
 				                for (int i = 0; i < revisions.length; i++) {
 				                  TCProperty property = revision.getTCProperty(revisions[i].getTcAttribute());
 				                  if ((property != null) && 
 				                    (property.getPropertyDescriptor().isModifiable())) {
 				                    logger.debug("更新属性 - " + property.getPropertyName());

 				                    String propertyName = property.getName();
 				                    String relatedItemType = null;
 				                    // These properties hold references. The cell gives an object
 				                    // name, and a revision of the matching type with that name is
 				                    // looked up and stored. Only the first hit is used, and only
 				                    // if it is an item revision.
 				                    if (propertyName.equals("MnfBrandOAttr")) {
 				                      relatedItemType = "MnfBrandObj";
 				                    } else if (propertyName.equals("MnfCategoryOAttr")) {
 				                      relatedItemType = "MnfCategoryObj";
 				                    } else if (propertyName.equals("MnfProdLineOAttr")) {
 				                      relatedItemType = "MnfProdLineObj";
 				                    } else if (propertyName.equals("MnfSeasonOAttr")) {
 				                      relatedItemType = "MnfSeasonObj";
 				                    } else if (propertyName.equals("MnfSeriesOAttr")) {
 				                      relatedItemType = "MnfSeriesObj";
 				                    } else if (propertyName.equals("MnfStyleOAttr")) {
 				                      relatedItemType = "MnfStyleObj";
 				                    } else if (propertyName.equals("MnfMaterialBOAttr")) {
 				                      relatedItemType = "MnfMaterialBType";
 				                    } else if (propertyName.equals("MnfMaterialSOAttr")) {
 				                      relatedItemType = "MnfMaterialSType";
 				                    }
 				                    if (relatedItemType != null) {
 				                      logger.debug("通过名字和类型查找对应的Item对象");
 				                      coms = BOMSearchUtility.searchComponentsCollection(session,
 				                        "常规...", new String[] 
 				                        { "名称", "类型" }, new String[] 
 				                        { line.get(revisions[i].getColumnIndex()), 
 				                        relatedItemType + "Revision" });
 				                      if ((coms != null) && (coms.length > 0)) {
 				                        logger.debug("找到名称为" + 
 				                          line.get(revisions[i].getColumnIndex()) + 
 				                          ",类型为" + relatedItemType + "的对象");
 				                        if (coms[0] instanceof TCComponentItemRevision) {
 				                          TCComponentItemRevision tcc = (TCComponentItemRevision)coms[0];
 				                          property.setPropertyData(tcc);
 				                        }
 				                      } else {
 				                        logger.error("【失败】没有找到名称为" + 
 				                          line.get(revisions[i].getColumnIndex()) + 
 				                          ",类型为" + relatedItemType + "的对象");
 				                        StringBufferDemo(input.getAbsolutePath()+"--->"+"【失败】excel中 第" + 
					                    (parser.startRow-1) + "行更新失败,原因是"+"【失败】没有找到名称为" + 
						                          line.get(revisions[i].getColumnIndex()) + 
						                          ",类型为" + relatedItemType + "的对象"+"\r\n", newlogpath);
 				                        fail++;
 				                        
 				                        // continue skips only this attribute. The row goes on and
 				                        // still reaches success, so it can be counted in both fail
 				                        // and success.
 				                        continue;
 				                      }
 				                    } else {
 				                      logger.debug("relatedItemType = " + 
 				                        relatedItemType);
 				                      setTCProperty(property, line.get(
 				                        revisions[i].getColumnIndex()));
 				                    }
 				                    ps.add(property);
 				                    propList.add(revisions[i].getTcAttribute());
 				      				valList.add(line.get(
 					                    		revisions[i].getColumnIndex()));
 				                  }
 				                }
 				                Object[] paragramRevProp = { revision, propList.toArray(new String[propList.size()]), valList.toArray(new String[valList.size()])};
 				                jcjg = ((Integer) this.userService.call("cust_write_props", paragramRevProp)).intValue();
 				                if(jcjg == 2){
		                	  StringBufferDemo("文件"+input.getAbsolutePath()+"【失败】excel中 第" + 
		                	            (parser.startRow-1) + "行导入失败，" +
		                	              "原因是: LOV属性没有设置进去"+"\r\n", newlogpath);
		                  }
				                 propList.clear();
			       				 valList.clear();
 				                System.out.println("更新创建的零组件上的属性成功 ");

 				                // The master form is handled like the item. The lists start empty
 				                // here because they were cleared after the revision write.
 				                TCComponentForm form = getItemRevisionMasterForm(revision);
 				                if (form != null) {
 				                  System.out.println("获取零组件版本Form成功,开始更新其属性");
 				                  ps.clear();
 				                  for (int i = 0; i < forms.length; i++) {
 				                    TCProperty property = form.getTCProperty(forms[i].getTcAttribute());
 				                    if ((property != null) && 
 				                      (property.getDescriptor().isModifiable())) {
 				                      setTCProperty(property, line.get(
 				                        forms[i].getColumnIndex()));
 				                      ps.add(property);
 				       				 propList.add(forms[i].getTcAttribute());
 				       				valList.add(line.get(
 					                    		forms[i].getColumnIndex()));
 				                    }
 				                  }
 				                 Object[] paragramFormProps = { form, propList.toArray(new String[propList.size()]), valList.toArray(new String[valList.size()])};
 				                 jcjg = ((Integer) this.userService.call("cust_write_props", paragramFormProps)).intValue();
 				                if(jcjg == 2){
				                	  StringBufferDemo("文件"+input.getAbsolutePath()+"【失败】excel中 第" + 
				                			    (parser.startRow-1) + "行导入失败，" +
				                	              "原因是: LOV属性没有设置进去"+"\r\n", newlogpath);
				                  }

 				                } else {
 				                  System.out.println("获取零组件版本Form失败");
 				                }

 				                BOMMappingAttribute[] datasets = ois
 				                  .getDatasetMapping();
 				                System.out.println("处理版本下面的数据集, 有" + 
 				                  datasets.length + "个需要处理");

 				                ps.clear();
 				                for (int i = 0; i < datasets.length; i++) {
 				                  try {
 				                    logger.debug("开始处理第" + (i + 1) + "个");

 				                    // In the dataset cell, groups separated by "||" each become
 				                    // one dataset. Files inside a group are separated by ";" or
 				                    // the full-width "；". For example, "a.pdf;b.pdf||c.pdf" gives
 				                    // two datasets, the first holding two files. Paths that do not
 				                    // exist are dropped with a message.
 				                    String filePath = line
 				                      .get(datasets[i].getColumnIndex());
 				                    // An empty cell leaves this dataset type untouched.
 				                    if (filePath.trim().length() <= 0)
 				                    	continue;
 				                    System.out.println("数据集的路径为"+filePath);
 				                    String ds = datasets[i].getTcAttribute();
 				                    // 查找数据集附件
 				                    
 				                    String[] files = filePath.split("\\|\\|");
 				                    List<List<String>> fis = new ArrayList<List<String>>();
 				                    for (int j = 0; j < files.length; j++) {
 				                    	String filepath = files[j].trim();
 				                    	if(filepath.contains(";")){
 				                    		String filepaths[] = filepath.split(";");
 				                    		List<String> list = new ArrayList<String>();
 				                    		for(int k=0;k<filepaths.length;k++){
 				                    			File file = new File(filepaths[k].trim());
 				                    			System.out.println("文件路径为："+file);
 				                    			if(file.exists()){
 				                    				list.add(file.getAbsolutePath());
 				                    			}else{
 				                    				System.out.println("文件"+file.getAbsolutePath()+"不存在，不予以处理");
 				                    			}
 				                    		}
 				                    		fis.add(list);
 				                    	}else if(filepath.contains("；")){
 				                    		String filepaths[] = filepath.split("；");
 				                    		List<String> list = new ArrayList<String>();
 				                    		for(int k=0;k<filepaths.length;k++){
 				                    			File file = new File(filepaths[k].trim());
 				                    			System.out.println("文件路径为："+file);
 				                    			if(file.exists()){
 				                    				list.add(file.getAbsolutePath());
 				                    			}else{
 				                    				System.out.println("文件"+file.getAbsolutePath()+"不存在，不予以处理");
 				                    			}
 				                    		}
 				                    		fis.add(list);
 				                    	}else{
 				                    		System.out.println("files["+j+"] = "+files[j]);
 				                    		File file = new File(files[j].trim());
 				                    		if(file.exists()){
 				                    			List<String> list = new ArrayList<String>();
 				                    			list.add(file.getAbsolutePath());
 				                    			fis.add(list);
 				                    		}else{
 				                    			System.out.println("文件"+file.getAbsolutePath()+"不存在，不予以处理");
 				                    		}
 				                    	}
 				                    	
 				                    }
 				                    if (fis.size() > 0) //至少1个存在
 				                    {
 				                      // Reference names are worked out from the raw group strings,
 				                      // one per entry of files. A null entry counts a failure but
 				                      // does not stop the row. Files are always attached under
 				                      // refs[0].
 				                      String[] refs = guessDatasetReferenceNames(ds, 
 				                        files);
 				                      for (int j = 0; j < refs.length; j++) {
 				                        if (refs[j] == null) {
 				                          logger.error("【失败】excel中 第" + 
 				                            parser.startRow + 
 				                            "数据集导入失败，没有为文件" + files[j] + 
 				                            "找到命名的引用,请查看" + ds + "类型数据集的文件模板定义");
 				                          StringBufferDemo(input.getAbsolutePath()+"--->"+"【失败】excel中 第" + 
 				                        		  (parser.startRow-1) + 
 				                            "数据集导入失败，没有为文件" + files[j] + 
 				                            "找到命名的引用,请查看" + ds + "类型数据集的文件模板定义"+"\r\n", newlogpath);
 				                          fail++;
 				                          
 				                          
 				                        }
 				                      }
 				                      
 				                      System.out.println("取得系统中指定文件类型所对应的数据集引用的名字成功完成");
 				                      // With a single group, an existing dataset of this type on
 				                      // the revision is reused instead of creating a new one.
 				                      if(fis.size()==1){
 				                    	  System.out.println("进入单个数据集检查创建");
 				                    	  List<String> listString = fis.get(0);
 				                    	  AIFComponentContext[] cc= revision.getChildren("IMAN_specification");
 				                    	  List<AIFComponentContext> listComponent = new ArrayList<AIFComponentContext>();
 				                    	  for(int j=0;j<cc.length;j++){
 				                    		  InterfaceAIFComponent tcc = cc[j].getComponent();
 				                    		  if(tcc instanceof TCComponentDataset){
 				                    			  TCComponentDataset ods = (TCComponentDataset)tcc;
 				                    			  if(ods.getType().equals(ds)){
 				                    				 listComponent.add(cc[j]); 
 				                    			  }
 				                    		  }
 				                    	  }
 				                    	  if(listComponent.size()>0){
 				                    		if(listComponent.size()>1){
 				                    			// Each pass deletes and removes index 0 and then
 				                    			// resets k. So every matching dataset except the
 				                    			// last is queued for deletion, and the last one is
 				                    			// kept.
 				                    			for(int k=0;k<listComponent.size()-1;k++){
 				                    			  DeleteOperation deleteOperation = new DeleteOperation(listComponent.get(k));
 				                    			  session.queueOperation(deleteOperation);
 				                    			  listComponent.remove(k);k--;
 				                    		  }
 				                    			if(listComponent.get(0).getComponent() instanceof TCComponentDataset){
		                        	 				    	TCComponentDataset dataset = (TCComponentDataset)listComponent.get(0).getComponent();	 				        						     
		                        	 				    	 // The dataset name is the first file's name without
		                        	 				    	 // directory or extension, so "D:\docs\spec.pdf"
		                        	 				    	 // gives "spec". Only a backslash is treated as a
		                        	 				    	 // directory separator.
		                        	 				    	 String fisname = listString.get(0).substring(0,listString.get(0).lastIndexOf("."));
						                        	 				fisname = fisname.substring(fisname.lastIndexOf("\\")+1); 
						                        	 				System.out.println("生成的数据集名称fisname"+fisname);
						                        	 				if( dataset.getProperty("object_name").equals(fisname)){
						                        	 					// Files under the named reference are removed before
						                        	 					// the new files are imported, so the dataset ends up
						                        	 					// holding this group's files.
						                        	 					removeNRFiles(dataset, refs[0], dataset.getTcFiles());
						                        	 					for (int l =0; l < listString.size(); l++) {						                        	 				
						                        	 					importFilesOperation(dataset, new File(listString.get(l)), dataset.getType() , refs[0]);					                        	 				
						                        	 				}
						                        	 					// continue moves on to the next dataset mapping.
						                        	 					continue;
						                        	 					
						                        	 				}else{
						                        	 					dataset.setProperty("object_name", fisname);
						                        	 					removeNRFiles(dataset, refs[0], dataset.getTcFiles());
						                        	 					for (int l =0; l < listString.size(); l++) {						                        	 				
						                        	 					importFilesOperation(dataset, new File(listString.get(l)), dataset.getType() , refs[0]);					                        	 				
						                        	 				}
						                        	 					continue;
						                        	 				}
		                        	 				    		
		                        	 				    	}
 				                    			
 				                    		}else{
 				                    			if(listComponent.get(0).getComponent() instanceof TCComponentDataset){
		                        	 				    	String fisname = listString.get(0).substring(0,listString.get(0).lastIndexOf("."));
		                        	 				fisname = fisname.substring(fisname.lastIndexOf("\\")+1); 
		                        	 				System.out.println("生成的数据集名称fisname"+fisname);
		                        	 				TCComponentDataset dataset = (TCComponentDataset)listComponent.get(0).getComponent();	
		                        	 				if( dataset.getProperty("object_name").equals(fisname)){
		                        	 					removeNRFiles(dataset, refs[0], dataset.getTcFiles());
		                        	 					for (int l =0; l < listString.size(); l++) {						                        	 				
		                        	 					importFilesOperation(dataset, new File(listString.get(l)), dataset.getType() , refs[0]);					                        	 				
		                        	 				}
		                        	 					continue;
		                        	 				}else{
		                        	 					dataset.setProperty("object_name", fisname);
		                        	 					removeNRFiles(dataset, refs[0], dataset.getTcFiles());
		                        	 					for (int l =0; l < listString.size(); l++) {						                        	 				
		                        	 					importFilesOperation(dataset, new File(listString.get(l)), dataset.getType() , refs[0]);					                        	 				
		                        	 				}
		                        	 					continue;
		                        	 				}
	                        	 				    	
	                        	 				    }
 				                    			
 				                    		}	                        	 				
                        	 				
                          	 			
 				                    	  }else{
 				                    		// With no dataset of this type yet, one is created,
 				                    		// named after the first file, and attached under
 				                    		// IMAN_specification.
 				                    		System.out.println("指定ID与类型的数据集已经不存在，将进行新建");
 		                        	 		String fisname = listString.get(0).substring(0,listString.get(0).lastIndexOf("."));
             	 				fisname = fisname.substring(fisname.lastIndexOf("\\")+1); 
             	 				System.out.println("生成的数据集名称fisname"+fisname);
 		                        	 		TCComponentDataset tcd = datasetType.create(fisname, "", ds);
 				                        	 		System.out.println("数据集新建完成");
 				                        	 		int ifail =-1;
 				                        	 		for (int j = 0; j < refs.length; j++) {				                        	 			
 				                        	 			if(refs[j] == null){
 				                        	 				ifail = j;				                        	 				
 				                        	 				break;
 				                        	 			}
 				                        	 		}
 		                        	 		if(ifail<=0){
 		                        	 			removeNRFiles(tcd, refs[0], tcd.getTcFiles());
 		                        	 			for (int l =0; l < listString.size(); l++) {					                        	 				
 		                        	 				importFilesOperation(tcd, new File(listString.get(l)), tcd.getType() , refs[0]) ;					                        	 				
 		                        	 				}
 					                        	 	
 					                        	 			
 		                        	 		System.out.println("设置其命名的引用完成 ");
 		                        	 		revision.add("IMAN_specification", tcd);
 		                        	 		System.out.println("将其挂到零组件版本对象下完成");
 		                        	 		
 		                        	 		}else{
 		                        	 			 MessageBox.post("没有为文件以下文件找到数据集的引用\n" + files[ifail], "错误", 1);
 		                        	 		}
 				                    	  }
 				                      }else{//fis.size()大于1时
 				                    	 
 				                    	 // With several groups, every existing dataset of this
 				                    	 // type is queued for deletion. One new dataset is then
 				                    	 // made per group, named after that group's first file.
 				                    	 System.out.println( "进入多个数据集检查创建");
 				                    	  AIFComponentContext[] cc= revision.getChildren("IMAN_specification");
 				                    	  List<AIFComponentContext> listComponent = new ArrayList<AIFComponentContext>();
 				                    	  for(int j=0;j<cc.length;j++){
 				                    		  InterfaceAIFComponent tcc = cc[j].getComponent();
 				                    		  if(tcc instanceof TCComponentDataset){
 				                    			  TCComponentDataset ods = (TCComponentDataset)tcc;
 				                    			  if(ods.getType().equals(ds)){
 				                    				 listComponent.add(cc[j]); 
 				                    			  }
 				                    		  }
 				                    	  }	 				                    	  
		                    		for(int k=0;k<listComponent.size();k++){
		            		  // Deletions are queued on the session.
		            		  DeleteOperation deleteOperation = new DeleteOperation(listComponent.get(k));
		            		  session.queueOperation(deleteOperation);
		            		  } 
		                    		for(int count=0;count<fis.size();count++){
		                    			String fisname = fis.get(count).get(0).substring(0,fis.get(count).get(0).lastIndexOf("."));
		                  				fisname = fisname.substring(fisname.lastIndexOf("\\")+1); 
			                        	List<String> filePathCount = fis.get(count);
			                        	TCComponentDataset tcd = null;
				                        	 
				 						String datasetName = fisname;
				 						tcd = datasetType.create(datasetName, "", ds);
			                					System.out.println("数据集新建完成");
			                    	 		int ifail =-1;
			                    	 		for (int j = 0; j < refs.length; j++) {				                        	 			
			                    	 			if(refs[j] == null){
			                    	 				ifail = j;				                        	 				
			                    	 				break;
			                    	 			}
			                    	 		}
			                    	 if(ifail<=0){
			                    	 			removeNRFiles(tcd, refs[0], tcd.getTcFiles());
			                    	 			
			                    	 			for (int l =0; l < filePathCount.size(); l++) {					                        	 				
													importFilesOperation(tcd, new File(filePathCount.get(l)), tcd.getType() , refs[0]) ;					                        	 				
													}
											                        	 					
			                    	 		System.out.println("设置其命名的引用完成 ");
			                    	 		revision.add("IMAN_specification", tcd);
			                    	 		System.out.println("将其挂到零组件版本对象下完成");
			                    	 		
			                    	 			}else{
			                    	 			 MessageBox.post("没有为文件以下文件找到数据集的引用\n" + files[ifail], "错误", 1);
			                    	 		}
									}
			                    		   }
 				                    }
 				                    else {
 				                      System.out
 				                        .println("该零件没有数据集要处理");
 				                    }
 				                  } catch (Exception ex) {
 				                    // A dataset error is only printed. The row is neither failed
 				                    // nor stopped, and the next mapping is tried.
 				                    System.out
 				                      .println("【警告】excel中 第" + 
 				                      parser.startRow + "行挂载数据集" + 
 				                      datasets[i].getTcAttribute() + "失败");
 				                  }
 				                }

 				                // Class attribute IDs are looked up in classMap by the mapped
 				                // attribute name, giving null when it is absent, and the values
 				                // are the raw cells. Both lists are rebuilt for each row.
 				                BOMMappingAttribute[] classs = ois
 				                  .getClassMapping();
 				                System.out.println("添加到分类");
 				                classAttIDList = new ArrayList<Integer>();
			          			classAttValList = new ArrayList<String>();
			          			for (int i = 0; i < classs.length; i++) {
                    				BOMMappingAttribute class1 = classs[i];
                    				String classVal = class1.getTcAttribute();
                    				String classEVal = line.get(class1.getColumnIndex());
                    				System.out.println(classVal);
                    				System.out.println(classEVal);
                    				Integer classide = classMap.get(classVal);			                    				
                    				System.out.println(classide);
                    				classAttIDList.add(classide);
                    				classAttValList.add(classEVal);
                    				 }
                  			 // classID and refresh only choose the console message. Both paths
                  			 // count as success.
                  			 if((classID!=null)&&(!refresh)){
 				                System.out.println("【成功】excel中 第" + 
 				                  parser.startRow + "行创建完成");
 				                }else{
 				                System.out.println("【成功】excel中 第" + 
 				                		  parser.startRow + "行更新完成");
 				                }
 				              }
 				              // Reached by every row with an ID that did not leave early through
 				              // continue, including existing items left unchanged.
 				              success++;
             }
	           else
	           {
 				              System.out.println("【警告】excel中 第" + 
 				                parser.startRow + "行ID为空，不进行导入处理");
 				              }
	         }
	         catch (Exception e)
 	            {
	        	 // Any exception in a row fails only that row, and the loop carries on with the
	        	 // next one.
	        	 e.printStackTrace();
 				          System.out.println("【失败】excel中 第" + 
 				            parser.startRow + "行导入失败,原因是: " + e.toString());
				    			 StringBufferDemo(input.getAbsolutePath()+"--->"+"【失败】excel中 第" + 
				    				 (parser.startRow-1) + "行导入失败,原因是: " + e.toString()+"\r\n", newlogpath);
 				          
 				          fail++;
 				          }
	       }
     }
	     catch (Exception e) {
 				      // Errors outside the row loop, such as reading units or opening the file,
 				      // end the import with only a log entry and no message box.
 				      logger.error("导入对象失败 - " + e.toString());
 				      logger.debug(e.toString());
 				    }
	 }
	 	
}
