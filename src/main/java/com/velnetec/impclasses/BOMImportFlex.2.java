package com.velnetec.impclasses;

import com.velnetec.bom.BOMBomsImportSettings;
import com.velnetec.toolkit.BOMPOIExcelParser;
import com.velnetec.toolkit.ProgressReporter;
import com.teamcenter.rac.aif.AIFDesktop;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentBOMViewRevision;
import com.teamcenter.rac.kernel.TCComponentBOMViewRevisionType;
import com.teamcenter.rac.kernel.TCComponentBOMWindow;
import com.teamcenter.rac.kernel.TCComponentBOMWindowType;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCComponentItemRevisionType;
import com.teamcenter.rac.kernel.TCComponentItemType;
import com.teamcenter.rac.kernel.TCComponentViewType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Reads rows from a spreadsheet and builds BOM structures for them.
 */
public class BOMImportFlex {
	private static final Logger logger = Logger.getLogger(BOMImportFlex.class);
	private TCComponentItemType itemType;
	private TCComponentBOMWindowType winType;
	public int success = 0;
	public int fail = 0;
	private TCSession session;
	private ProgressReporter reporter;
	private String newlogpath = "";
	/**
	 * Imports one spreadsheet in two passes. The first pass only checks that every parent and
	 * child ID exists, and the second builds the BOM lines, so one unknown ID stops the whole file
	 * before anything is changed.
	 */
	private void importBomsByPoi(BOMBomsImportSettings bis, File input) {
		System.out.println("BOM导入开始");
		// Both ID column mappings are required; without them the file is never opened.
		if(bis.getParentMapping() == null || bis.getChildMapping() == null){
			MessageBox.post("请先选择父装配与子装配的ID后再执行导入", "警告", 1);
			return;
		}
		int parentIndex = bis.getParentMapping().getColumnIndex();
		System.out.println("父级装配对应的列为"+parentIndex);
		int childIndex = bis.getChildMapping().getColumnIndex();
		System.out.println("子级装配对应的列为"+childIndex);
		try{
			System.out.println("开始初始化解析excel文件的类");
			BOMPOIExcelParser parser = new BOMPOIExcelParser(input, 0, bis.getColumns(), 1);
			// Progress runs from 0 to the parser's row count and follows parser.startRow.
			reporter.setTaskRange(0, parser.rows);
			List<String> line = null;
			System.out.println("开始解析excel文件");
			// Each unknown ID is listed once, in the form "\n<row>: <id>", with the row where it
			// first appears.
			StringBuffer bf = new StringBuffer();//记录BOM表中不存在的物料
			List<String> list = new ArrayList<String>();
			while ((line = parser.parseLine()) != null) {
				reporter.setProgressPercent(parser.startRow);
				reporter.reportProgressMessage("正在验证第 "+parser.startRow+" 行数据");
				String parentID = line.get(parentIndex);//excel中父级装配列的数据
				// Blank IDs are not checked here. In the second pass they leave the item null and
				// the row counts as failed.
				if(parentID.trim().length() > 0){
					TCComponentItem parentItem = itemType.find(parentID);
					if(parentItem == null && !list.contains(parentID)){
						list.add(parentID);
						bf.append("\n"+ parser.startRow+": "+parentID);
						continue;
					}
				}
				String childID = line.get(childIndex);
				if(childID.trim().length() > 0){
					TCComponentItem childItem = itemType.find(childID);
					if(childItem == null && !list.contains(childID)){
						list.add(childID);
						bf.append("\n"+ parser.startRow+": "+childID);
					}
				}
			}
			// Every entry starts with "\n", so any entry at all makes the length greater than 1.
			if(bf.length() > 1){
				MessageBox.post(AIFDesktop.getActiveDesktop().getShell(),"当前BOM中含有新物料，分别是：\n"+bf.toString()+"\n\n请创建物料后，再进行导入","错误",1);
				String msg = input.getAbsolutePath()+"-->当前BOM中含有新物料，分别是：\n"+bf.toString()+"\n\n请创建物料后，再进行导入";
				StringBufferDemo(msg, newlogpath);
			}else{
				// A new parser is needed because the first pass has already read the old one to
				// the end.
				parser = new BOMPOIExcelParser(input, 0, bis.getColumns(), 1);
				while ((line = parser.parseLine()) != null) {
					// A failure in one row is logged and counted in fail, and the loop moves on to
					// the next row.
					try{
						reporter.setProgressPercent(parser.startRow);
						reporter.reportProgressMessage("正在导入第 "+parser.startRow+" 行数据");
						String parentID = line.get(parentIndex);//excel中父级装配列的数据
						TCComponentItem parentItem = null;
						System.out.println("开始查找父级装配所对应的零件 ");
						if(parentID.trim().length() > 0){
							parentItem = itemType.find(parentID);
						}
						if(parentItem == null){
							System.out.println("【失败】excel中 第"+parser.startRow+"行父装配的零组件不存在，不进行导入");
							String mssage = input.getAbsolutePath()+"-->"+"【失败】excel中 第"+(parser.startRow-1)+"行父装配的零组件不存在，不进行导入";
							StringBufferDemo(mssage, newlogpath);
							System.out.println("父装配的零组件不存在");
							fail++;
							continue;
						}else{
							System.out.println("找到父级装配所对应的零件 ");
						}
						String childID = line.get(childIndex);//excel中子级装配列的数据
						System.out.println("开始查找子级装配所对应的零件 ");
						TCComponentItem childItem = null;
						if(childID.trim().length() > 0){
							childItem = itemType.find(childID);
						}
						if(childItem == null){
							System.out.println("【失败】excel中 第"+parser.startRow+"行子装配的零组件不存在，不进行导入");
							String mssage = input.getAbsolutePath()+"-->"+"【失败】excel中 第"+(parser.startRow-1)+"行子装配的零组件不存在，不进行导入";
							StringBufferDemo(mssage, newlogpath);
							System.out.println("子装配的零组件不存在");
							fail++;
							continue;
						}else{
							System.out.println("找到子级装配所对应的零件 ");
						}
						//读取指定的父级、子级版本（可为空）
						String parantRevision = null;
						if(bis.getParentRevMapping() != null){
							parantRevision =  line.get(bis.getParentRevMapping().getColumnIndex());
						}
						String childRevision = null;
						if(bis.getChildRevMapping() != null){
							childRevision =  line.get(bis.getChildRevMapping().getColumnIndex());
						}
						//通过ID，父级装配版本,子级装配版本，构建BOM
						BOMMappingAttribute[] atts = bis.getBomLineMapping();
						Map<String, String> properties = new HashMap<String, String>();
						for(int i = 0;i < atts.length;i++){
							properties.put(atts[i].getTcAttribute(), line.get(atts[i].getColumnIndex()));
						}
						String viewType = "视图";
						establishBomStructrue(parser.startRow,parentItem, childItem, parantRevision, childRevision, properties,viewType,input);
					}catch(Exception e){
						String mssage = input.getAbsolutePath()+"-->"+"【失败】excel中 第"+(parser.startRow-1)+"行BOM导入失败,原因为:"+e.toString();
						System.out.println("【失败】excel中 第"+parser.startRow+"行BOM导入失败");
						StringBufferDemo(mssage, newlogpath);
						fail++;
					}
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			System.out.println("【失败】导入BOM失败");
			logger.error("导入BOM失败 - " + ex.getMessage());
			logger.debug(ex.toString());
		}
	}
	/**
	 * 通过ID，父级装配版本，子级装配版本，构建BOM
	 * @param row
	 * @param parentItem
	 * @param childItem
	 * @param parantRevision
	 * @param childRevision
	 * @param properties
	 * @param viewType
	 * @param input
	 * @throws Exception 
	 */
	private void establishBomStructrue(int row,TCComponentItem parentItem, TCComponentItem childItem,
			String parantRevision, String childRevision, Map<String, String> properties,String viewType,File input) throws Exception {
		TCComponentItemRevision revision = null;
		TCComponentBOMViewRevision bvr = null;
		//得到物料版本类型
		TCComponentItemRevisionType revType = (TCComponentItemRevisionType) session.getTypeComponent("ItemRevision");
		TCComponentBOMViewRevisionType bvr_type = (TCComponentBOMViewRevisionType) session.getTypeComponent("PSBOMViewRevision");
		if(parantRevision != null && !parantRevision.trim().equals("")){
			//存在指定版本
			revision = revType.findRevision(parentItem.getProperty("item_id"), parantRevision);
		}else{
			// With no revision given, the latest revision is used, and its ID is filled in so that
			// the view lookup and creation use a concrete revision.
			revision = parentItem.getLatestItemRevision();
			parantRevision = revision.getProperty("item_revision_id");
		}
		boolean is_bvr_type_existed = false;
		if(revision != null){
			System.out.println("父对象 "+revision);
			//版本下，没有指定视图 创建一个
			//获取类型视图类型
			TCComponentViewType ViewType = getBomViewType(parentItem.getProperty("item_id"),parantRevision,viewType);
			// A non-null view type means the revision has no view of that type yet, so a new one
			// is created. A new view cannot hold this child, so the duplicate check is skipped.
			if(ViewType != null){
				bvr = bvr_type.create(parentItem.getProperty("item_id"), parantRevision, ViewType, true);
				System.out.println("版本下，没有指定视图 创建一个");
			}
			//版本下，有视图，判断是否已经建立过BOM，如果没有则建立，有则不处理
			if(bvr == null){
				bvr = getBomViewRevision(revision, viewType);
				if(bvr != null){
					is_bvr_type_existed = true;
				}
			}
			// No window has been opened yet, so returning here leaves nothing locked.
			if(bvr == null){
				fail ++;
				MessageBox.post("系统中没有"+viewType+"类型的视图对象","错误",1);
				return;
			}
			//得到BOM编辑窗口
			TCComponentBOMWindow window = winType.create(null);
			// The window is locked before the top line is set, and every later exit unlocks and
			// closes it.
			window.lock();
			TCComponentBOMLine line = window.setWindowTopLine(
								parentItem, revision, null, bvr);
			line.setPrecision(false);
			TCComponentItemRevision re = null;
			if(childRevision != null && !childRevision.trim().equals("")){
				re = revType.findRevision(childItem.getProperty("item_id"), childRevision);
			}else{
				re = childItem.getLatestItemRevision();
			}
			if(re != null){
				System.out.println("子对象 "+re);
				boolean find = false;
				TCComponentBOMLine childLine = null;
				//通过比较BOM编辑窗口来查看是否已经建立过BOM
				if(is_bvr_type_existed){//如果没有视图是一定不存在的，无需比较
					boolean is_same_child = checkBOM(line, re, viewType);
					// A false result from checkBOM is taken to mean the child is already under the
					// parent.
					if(!is_same_child){
						find = true;
						System.out.println("【警告】excel中 第"+row+"行BOM已经搭建过，不进行导入");
					}
				}
				if(!find){
					System.out.println("没有搭建过结构");
					childLine = line.add(childItem, re, null, false, "");
					Iterator<String> iterator = properties.keySet().iterator();
					while(iterator.hasNext()){
						String key = iterator.next();
						String value = properties.get(key);
						System.out.println("key-->"+key+",value-->"+value);
						try{
							//即使值为空也会设置该属性
							childLine.setProperty(key, value);
						}catch(TCException e){
							System.out.println("【失败】excel中 第"+row+"行导入失败，原因是: 子装配的属性 "+key+" 不正确，请检查后重新搭建该行");
							String mssage = input.getAbsolutePath()+"-->ID："+childItem.getProperty("item_id")+".  【失败】excel中 第"+(row-1)+"行导入失败，原因是: 子装配的属性 "+key+" 不正确，请检查后重新搭建该行"+"\r\n";
							StringBufferDemo(mssage, newlogpath);
							fail ++;
							window.save();
							window.unlock();
							window.close();
							return;
						}
					}
					childLine.save();
				}
				// A row whose child is already present also counts as a success.
				success++;
			}else{
				String mssage = input.getAbsolutePath()+"-->ID："+childItem.getProperty("item_id")+".  【失败】excel中 第"+(row-1)+"行导入失败，原因是: 所指定的子装配的版本不存在"+"\r\n";
				StringBufferDemo(mssage, newlogpath);
				fail ++;
			}
			line.save();
			window.save();
			window.unlock();
			window.close();
		}else{
			System.out.println("【失败】excel中 第"+row+"行导入失败，原因是: 所指定的父装配的版本不存在");
			String mssage = input.getAbsolutePath()+"-->ID："+parentItem.getProperty("item_id")+".  【失败】excel中 第"+(row-1)+"行导入失败，原因是: 所指定的父装配的版本不存在"+"\r\n";
			StringBufferDemo(mssage, newlogpath);
			System.out.println("没有找到指定零组件的指定版本");
			fail ++;
		}
	}

}
