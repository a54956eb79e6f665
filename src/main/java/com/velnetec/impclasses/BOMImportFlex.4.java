package com.velnetec.impclasses;

import com.velnetec.ob.BOMObjectsImportSettings;
import com.velnetec.toolkit.BOMPOIExcelParser;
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
 * 零组件导入类
 */
public class BOMImportFlex {

	private static final Logger logger = Logger.getLogger(BOMImportFlex.class);

	private TCComponentFolder folder;
	private TCComponentType uom;
	private TCComponentDatasetType datasetType;
	private TCComponentFolder placeFolder;
	public int success = 0;
	public int fail = 0;
	public int k = 1;
	private TCSession session;
	private ProgressReporter reporter; // 导入进度
	private TCUserService userService = null;
	private String classID;
	private List<Integer> classAttIDList;
	private List<String> classAttValList;
	private HashMap<String, Integer> classMap;
	private String newlogpath = "";

	/**
	 * Imports one sheet row by row. Each row with a non-empty ID creates the item or finds an
	 * existing one. It then writes item, revision and form properties through cust_write_props,
	 * attaches datasets and sends the revision to classification. The public counters success and
	 * fail accumulate across rows. Console messages use parser.startRow as the row number, while
	 * log-file entries use parser.startRow - 1.
	 */
	private void importObjectsByPoi(BOMObjectsImportSettings ois, File input) {
		System.out.println("对象导入开始");// debug信息
		System.out.println("对象导入开始");
		List<String> propList = new ArrayList<String>();
		List<String> valList = new ArrayList<String>();
		
		try {
			// Units are keyed by their display string, so a unit cell must match that text exactly
			// to be found.
			TCComponent uoms[] = uom.extent();
			Map<String, TCComponent> uomMap = new HashMap<String, TCComponent>();

			if (uoms != null) {
				for (int i = 0; i < uoms.length; i++) {
					uomMap.put(uoms[i].toString(), uoms[i]);
				}
			}

			// 取得相关属性对应的列索引
			int uomIndex = -1;
			int idIndex = -1;
			int nameIndex = -1;
			

			BOMMappingAttribute[] items = ois.getItemMapping();// 零组件
			BOMMappingAttribute[] revisions = ois.getRevMapping();// 零组件版本
			BOMMappingAttribute[] forms = ois.getRevFormMapping();//零组件form对象
			
			// An attribute mapped as item_id is never also taken as the unit or name column.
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
			// The ID and name columns are required and end the whole import when absent. The unit
			// column is optional.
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

			// 找到版本属性所在的列
			int itemRevIndex = -1;
			for (int i = 0; i < revisions.length; i++) {
				if ("item_revision_id".equals(revisions[i].getTcAttribute())) {
					itemRevIndex = revisions[i].getColumnIndex();
					System.out.println("零组件版本所对应的列为" + itemRevIndex);
				}
				
			}
			// 获得内容
			BOMPOIExcelParser parser = new BOMPOIExcelParser(input, 0,
					ois.getColumns(), 1);
			// 进行导入
			reporter.setTaskRange(0, parser.rows);
			// 列数据
			List<String> line = null;
			while ((line = parser.parseLine()) != null) {
				reporter.setProgressPercent(parser.startRow);
				reporter.reportProgressMessage("正在导入第 " + parser.startRow
						+ " 行数据");
				try {
					// 获得ID
					String id = line.get(idIndex);
					// A row with an empty ID is skipped and counted in neither success nor fail.
					if (id.length() > 0) {// id不为空才进行处理
						// 获得单位
						TCComponent uomCom = null;
						if (uomIndex >= 0) {
							String uom = line.get(uomIndex);// 得到一个单位
							if (uom.length() > 0) {
								uomCom = uomMap.get(uom);// 查看其是否在单位列表中
								if (uomCom == null) {
									// 没有在其中
									System.out.println("【失败】excel中 第"
											+ parser.startRow
											+ "行导入失败,原因是: 所指定的单位没有在系统中定义.");
									StringBufferDemo(input.getAbsolutePath()
											+ "--->" + "【失败】excel中 第"
											+ (parser.startRow - 1)
											+ "行导入失败,原因是: 所指定的单位没有在系统中定义.\r\n", newlogpath);
									fail++;
									continue;// 继续进行下一个循环
								}
							}
						}
						// 获得版本
						String rev = "";
						if (itemRevIndex > 0) {
							rev = line.get(itemRevIndex);// 存在版本列则取其值
						}

						// 1 查找指定ID的零组件是否已经存在
						TCComponentItem item = null;
						// Only the first hit of the search by ID and item type is used.
						InterfaceAIFComponent[] coms = BOMSearchUtility
								.searchComponentsCollection(session, "零组件...",
										new String[] { "零组件 ID", "类型" },
										new String[] { id, ois.getItemType() }
										);
						if (coms != null && coms.length > 0) {
							//所查找的零组件已经存在
							item = (TCComponentItem) coms[0];
						}
						TCComponentItemRevision revision = null;
						List<TCProperty> ps=new ArrayList<TCProperty>();
						boolean refresh = false;
						if (item == null) {
							String name = line.get(nameIndex);
							if(name.equals("")){
								//名字为空，不允许创建 
								System.out.println("【失败】excel中 第"
										+ parser.startRow
										+ "行导入失败,原因是: 零组件的的名字为不允许为空值");
								StringBufferDemo(input.getAbsolutePath()
										+ "--->" + "【失败】excel中 第"
										+ (parser.startRow - 1)
										+ "行导入失败,原因是: 零组件的的名字为不允许为空值\r\n", newlogpath);
								fail++;
								continue;// 继续进行下一个循环
							}
							// 通过服务端函数创建零组件
							 Object[] parameters =new Object[]{id,rev,ois.getItemType(),name};
							 System.out.println(parameters[0].toString()+"-"+parameters[1].toString()+"-"+parameters[2].toString()+"-"+parameters[3].toString());
							 Integer ifail=(Integer)userService.call("cust_create_obj", parameters) ;
							 System.out.println("ifail--->"+ifail);
							 // A return of 1 only writes a log entry. The row still goes on to
							 // searchItem and the later steps.
							 if(ifail==1){
								 StringBufferDemo(input.getAbsolutePath()
											+ "--->" + "【失败】excel中 第"
											+ (parser.startRow - 1)
											+ "行导入失败,原因是: 零组件创建失败，可能有命名规则\r\n", newlogpath);
							 }
							
							// 查找刚创建的零组件
							item = searchItem(id,ois.getItemType());
							// 取得其最新版本
							revision = item.getLatestItemRevision();

							try {
								// 将零部件归结到指定的文件夹下
								// 如果拥有folder属性，则根据folder属性，归到指定的文件夹下
								BOMMappingAttribute folderMa = ois.getFolderMapping();// 获得节点属性
								// With a folder mapping, the cell holds comma-separated folder
								// names, and the item is added to each one found under
								// placeFolder. Without a mapping, the item goes into whatever the
								// folder field currently holds. Failures here are only printed and
								// do not fail the row.
								if (folderMa != null) {
									String folderNames = line.get(folderMa.getColumnIndex());// 获得对应的文件夹的名称，多个的话使用逗号分割
									String[] myFolderNames = folderNames.split(",");
									for (int i = 0; i < myFolderNames.length; i++) {
										folder = findFolder(placeFolder,
												myFolderNames[i]);
										if (folder != null) {
											try {
												folder.add("contents", item);
											} catch (Exception e) {
												e.printStackTrace();
											}
										}
									}
								} else {
									folder.add("contents", item);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}

							System.out.println("零组件被成功创建 ");// debug信息
						} else {
							refresh = true;
							System.out.println("零组件已经存在于系统当中，不需要创建");// debug信息
						}
						
						// 2 找到指定版本的零组件版本
						if (revision == null) {
							System.out.println("查找指定的零组件版本 - " + rev);// debug信息
							coms = BOMSearchUtility.searchComponentsCollection(session, "零组件版本...",
							new String[] { "零组件 ID", "版本", "类型" },new String[] { id, rev, ois.getItemType() + "Revision" });
							if (coms != null && coms.length > 0) {
								revision = (TCComponentItemRevision) coms[0];
							}
						}
						// 如果没能找到，有可能指定版本改变
						if (revision == null && !rev.equals("")) {
							System.out.println("零组件已经存,但指定的版本不存在,现在将其修订至指定版本");// debug信息
							//2.1 创建零组件版本
							Object[] paragrams = new Object[]{id,rev};
							userService.call("cust_create_obj_rev",paragrams );
							revision = searchItemRev(id, rev, ois.getItemType() + "Revision");
							System.out.println("修订至指定版本成功");// debug信息
						}
						// 如果版本的数据为空，则假设读取的是最新的零组件的版本
						if (revision == null) {
							revision = item.getLatestItemRevision();
						}
						// Properties are written only for newly created items, or for existing
						// items when the settings ask to refresh them. Otherwise the row goes
						// straight to success++.
						if ((!refresh) || ois.isExistedRefreshed()) {
							//新建的零组件，或者已存在且需要更新的零组件，执行此处
							
							String name = line.get(nameIndex);
							if(name.equals("")){
								//名字为空，不允许更新 
								System.out.println("【失败】excel中 第"
										+ parser.startRow
										+ "行更新失败,原因是: 零组件的的名字为不允许为空值");
								StringBufferDemo(input.getAbsolutePath()
										+ "--->" + "【失败】excel中 第"
										+ (parser.startRow - 1)
										+ "行更新失败,原因是: 零组件的的名字为不允许为空值\r\n", newlogpath);
								fail++;
								continue;// 继续进行下一个循环
							}
							
							// A failed unit change fails the row, but an item created above for
							// this row stays in the system.
							if (uomCom != null) {
								try {
									item.setReferenceProperty("uom_tag", uomCom);
								}  catch (Exception e1) {
									// 失败
									System.out.println("【失败】excel中 第"
											+ parser.startRow
											+ "行更新失败,原因是: 该行零组件的单位不允许修改,请检查其时事已经搭建过BOM");
									StringBufferDemo(input.getAbsolutePath()
											+ "--->" + "【失败】excel中 第"
											+ (parser.startRow - 1)
											+ "行更新失败,原因是: 该行零组件的单位不允许修改,请检查其时事已经搭建过BOM\r\n", newlogpath);
									fail++;
									continue;// 继续进行下一个循环
								}
							}
							
							System.out.println("更新零组件上的属性");// debug信息
							// The lists are shared across rows and across the item, revision and
							// form writes. Each write must start from empty lists.
							ps.clear();
							propList.clear();
							valList.clear();
							for (int i = 0; i < items.length; i++) {
								//排除单位属性和名称属性
								if ("uom_tag".equals(items[i].getTcAttribute())||"object_name".equals(items[i].getTcAttribute())) {
									continue;
								}
									// The property is set locally and also recorded in propList
									// and valList. These lists are what cust_write_props receives.
									// They are parallel arrays and must stay equal in length and
									// order.
									TCProperty property = item
										.getTCProperty(items[i].getTcAttribute());
									
									if (property != null
											&& property.getPropertyDescriptor().isModifiable()) {
									setTCProperty(property, line.get(items[i].getColumnIndex()));
									ps.add(property);//用于存储属性的TCProperty对象
									propList.add(items[i].getTcAttribute());//用于存储属性名称
									valList.add(line.get(items[i].getColumnIndex()));
									//存储的值顺序必须也与propList列表顺序一致
								}
							}
							 Object[] paragramItemProp = new Object[]{item,propList.toArray(new String[propList.size()]),valList.toArray(new String[valList.size()])};
							 int jcjg;
							// The server call returns an int. A return of 2 is written to the log
							// as an LOV failure but does not add to fail.
							jcjg = (int) userService.call("cust_write_props", paragramItemProp) ;
							if (jcjg==2){
								StringBufferDemo("文件"+input.getAbsolutePath()+"【失败】excel中 第"+(parser.startRow - 1)+"行导入失败，原因是: LOV属性没有设置进去\r\n", newlogpath);
							}
							propList.clear();
							valList.clear();
						
							System.out.println("更新零组件上的属性成功完成更新 ");// debug信息

							System.out.println("更新创建的零组件版本上的属性");// debug信息
							// The revision name is copied from the item, not taken from the sheet.
							revision.setProperty("object_name", item.getProperty("object_name"));
							
							// 更新零组件版本属性
							ps.clear();
							for (int i = 0; i < revisions.length; i++) {
								//更新所指定的属性
								TCProperty property = revision.getTCProperty(revisions[i].getTcAttribute());
								if (property != null
										&& property.getPropertyDescriptor().isModifiable()) {
									logger.debug("更新属性 - " + property.getPropertyName());
									String propertyName = property.getName();
									String relatedItemType = null;
									// For these property names the cell holds the name of another
									// object; its revision is looked up by name and by the related
									// type plus "Revision", and the property is set to that
									// revision. The value list still receives the raw cell text.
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
										logger.debug("通过名字和类型查找对应的Item对象");// debug信息
										// 根据名称和类型搜索对象
										InterfaceAIFComponent[] cs = BOMSearchUtility.searchComponentsCollection(session, "常规...", new String[] {
												 "名称", "类型" },
												new String[] { line.get(revisions[i].getColumnIndex()),
														relatedItemType + "Revision" });
										if (cs == null || cs.length <= 0) {
											logger.error("【失败】没有找到名称为" + line.get(revisions[i].getColumnIndex())
													+ "," + "类型为" + relatedItemType + "的对象");// debug信息
											StringBufferDemo(input.getAbsolutePath()
													+ "--->"
													+ "【失败】没有找到名称为" + line.get(revisions[i].getColumnIndex())
													+ "," + "类型为" + relatedItemType
													+ "的对象\r\n", newlogpath);
											fail++;
											// This continue skips only the current revision
											// attribute, not the row. The row goes on and can
											// still reach success++, so one row may count in both
											// fail and success.
											continue;
										} else {
											logger.debug("找到名称为" + line.get(revisions[i].getColumnIndex())
													+ "," + "类型为" + relatedItemType + "的对象");// debug信息
											if (cs[0] instanceof TCComponentItemRevision) {
												TCComponentItemRevision tcc = (TCComponentItemRevision) cs[0];
												property.setPropertyData(tcc);

											}
										}
									} else {
										logger.debug("relatedItemType = " + relatedItemType);// debug信息
										setTCProperty(property, line.get(revisions[i].getColumnIndex()));
									}
									ps.add(property);//用于存储属性的TCProperty对象
									propList.add(revisions[i].getTcAttribute());//用于存储属性名称
									valList.add(line.get(revisions[i].getColumnIndex()));
									//存储的值顺序必须也与propList列表顺序一致
								}
							}
							
							Object[] paragramRevProp = new Object[]{revision,propList.toArray(new String[propList.size()]),valList.toArray(new String[valList.size()])};
							jcjg = (int) userService.call("cust_write_props", paragramRevProp) ;
							if (jcjg==2){
								StringBufferDemo("文件"+input.getAbsolutePath()+"【失败】excel中 第"+(parser.startRow - 1)+"行导入失败，原因是: LOV属性没有设置进去\r\n", newlogpath);
							}
							propList.clear();
							valList.clear();
							
							System.out.println("更新创建的零组件上的属性成功 ");// debug信息
						
							
							//如果Form对象存在，还可以更新该Form的属性
							// 获得Form对象
							
							TCComponentForm form=getItemRevisionMasterForm(revision);
							if (form!=null){
								System.out.println("获取零组件版本Form成功,开始更新其属性");// debug信息
								
								// 遍历对应的属性进行赋值
								ps.clear();
								for (int i = 0; i < forms.length; i++) {
									
									TCProperty property = form.getTCProperty(forms[i].getTcAttribute());
									
									if (property != null
											&& property.getDescriptor().isModifiable()) {
										setTCProperty(property, line.get(forms[i].getColumnIndex()));
										ps.add(property);
										propList.add(forms[i].getTcAttribute());
										valList.add(line.get(forms[i].getColumnIndex()));
									}
										
								}
								 Object[] paragramFormProps = new Object[]{form,propList.toArray(new String[propList.size()]),valList.toArray(new String[valList.size()])};
								 jcjg = (int) userService.call("cust_write_props", paragramFormProps) ;
								 if (jcjg==2){
										StringBufferDemo("文件"+input.getAbsolutePath()+"【失败】excel中 第"+(parser.startRow - 1)+"行导入失败，原因是: LOV属性没有设置进去\r\n", newlogpath);
									}
							}else{
								System.out.println("获取零组件版本Form失败");// debug信息
							}
							
							
							// 更新DataSet
							BOMMappingAttribute[] datasets = ois
									.getDatasetMapping();// 数据集
							System.out.println("处理版本下面的数据集, 有" + datasets.length
									+ "个需要处理");// debug信息 总共有多少属性类型需要处理
							// 每一个属性的循环迭代
							ps.clear();
							for (int i = 0; i < datasets.length; i++) {
								try {
									logger.debug("开始处理第" + (i + 1) + "个");// debug信息

									// 获取excel中与零组件ID对应的数据集路径
									String filePath = line.get(datasets[i].getColumnIndex());
								
									if (filePath.trim().length() > 0) {
										
										//重新包装下：里面是一个数组集合，每一个都是当选的文件.使用{||}分割
										System.out.println("数据集的路径为"+filePath);// debug信息 数据集的路径
										
										// 文件数据集的属性
										String ds = datasets[i]
												.getTcAttribute();
										// Dataset cell format: "||" separates groups, and each
										// group becomes one dataset. Inside a group, ";" or the
										// full-width "；" separates the files of that dataset. For
										// example "a.pdf;b.pdf||c.pdf" gives two groups, [a.pdf,
										// b.pdf] and [c.pdf]. Paths that do not exist on disk are
										// dropped, but a ";" group whose files are all missing
										// still adds an empty list.
										String[] files = filePath.split("\\|\\|");
										List<List<String>> fis = new ArrayList<List<String>>();
										for (int j = 0; j < files.length; j++) {
											String filepath = files[j].trim();
											if(filepath.contains(";")){
												//多个文件，有;号连接的
												String[] filepaths = filepath.split(";");
												List<String> list = new ArrayList<String>();
												for(int k=0;k<filepaths.length;k++){
													File file =new File(filepaths[k].trim());
													System.out.println("文件路径为："+file);// debug信息 文件路径为
													if (file.exists()) {
														list.add(file.getAbsolutePath());
													} else {
														System.out.println("文件"+ file.getAbsolutePath()+ "不存在，不予以处理");// debug信息 文件路径为
													}
												}
												fis.add(list);
											}else if(filepath.contains("；")){
												String[] filepaths = filepath.split("；");
												List<String> list = new ArrayList<String>();
												for(int k=0;k<filepaths.length;k++){
													File file =new File(filepaths[k].trim());
													System.out.println("文件路径为："+file);// debug信息 文件路径为
													if (file.exists()) {
														list.add(file.getAbsolutePath());
													} else {
														System.out.println("文件"+ file.getAbsolutePath()+ "不存在，不予以处理");// debug信息 文件路径为
													}
												}
												fis.add(list);
											}else{
												System.out.println("files["+j+"] = "+ files[j]);// debug信息 文件路径为
												File file = new File(files[j].trim());
												
												if (file.exists()) {
													List<String> list = new ArrayList<String>();
													list.add(file.getAbsolutePath());
													fis.add(list);
												} else {
													System.out.println("文件"+ file.getAbsolutePath()+ "不存在，不予以处理");// debug信息 文件路径为
												}
											}
										}
										// 看数据集是否带有对应的文件名称
										if (fis.size() > 0) {
											// Reference names are guessed from the raw "||"
											// groups, not from the individual files. Only refs[0]
											// is used later for every imported file.
											String[] refs = guessDatasetReferenceNames(
													ds, files);
											for (int j = 0; j < refs.length; j++) {
												// A missing reference name counts a failure, but
												// processing of this dataset mapping continues.
												if (refs[j] == null) {
													logger.error("【失败】excel中 第"
															+ parser.startRow
															+ "数据集导入失败，没有为文件"
															+ files[j]
															+ "找到命名的引用,请查看"
															+ ds
															+ "类型数据集的文件模板定义");// debug信息
													StringBufferDemo(input.getAbsolutePath()
															+ "--->"
															+ "【失败】excel中 第"
															+ (parser.startRow - 1)
															+ "数据集导入失败，没有为文件"
															+ files[j]
															+ "找到命名的引用,请查看"
															+ ds
															+ "类型数据集的文件模板定义\r\n", newlogpath);
													fail++;
												}
											}
											System.out
													.println("取得系统中指定文件类型所对应的数据集引用的名字成功完成");// debug信息

											// With a single group, a dataset of type ds already
											// attached under IMAN_specification is reused rather
											// than created. Its files are replaced, and it is
											// renamed when the derived name differs.
											if (fis.size() == 1) {
												// 如果所选的文件只有一个
												System.out
														.println("进入单个数据集检查创建");// debug信息
												
												List<String> listString =  fis.get(0);
												// 如果版本下面含有对应的数据集，则不进行创建，直接进行文件夹检入
												AIFComponentContext[] cc = revision
														.getChildren("IMAN_specification");
												List<AIFComponentContext> listComponent = new ArrayList();
												for (int j = 0; j < cc.length; j++) {
													InterfaceAIFComponent tcc = cc[j]
															.getComponent();
													if (tcc instanceof TCComponentDataset) {
														TCComponentDataset ods = (TCComponentDataset) tcc;
														// 如果类型一致
														if (ods.getType()
																.equals(ds)) {
															listComponent.add(cc[j]);
														}
													}
												}
												if (listComponent.size() > 0) {
													if(listComponent.size() > 1){
														//所指定的ID与类型的数据集多余1个,需要删除多余的数据集
														for(int k=0;k<listComponent.size()-1;k--,k++){
															//每次删除列表中的第一个，直到只剩最后一个数据集
															DeleteOperation deleteOperation = new DeleteOperation(listComponent.get(k));
															session.queueOperation(deleteOperation);
															listComponent.remove(k);
														}
														//对于数据集集合中剩下的数据集进行处理
														if (listComponent.get(0).getComponent() instanceof TCComponentDataset){
															TCComponentDataset dataset = (TCComponentDataset) listComponent.get(0).getComponent();
															// The dataset name comes from the first file: the
															// text before its last "." and after its last
															// backslash. For example "D:\docs\part.v1.pdf"
															// becomes "part.v1". A path with forward slashes
															// keeps its directories in the name. A file name
															// without "." throws here, and the catch below only
															// prints a warning for this dataset mapping.
															String fisname = listString.get(0).substring(
																	0,
																	listString.get(0).lastIndexOf("."));
															fisname = fisname.substring(fisname
																	.lastIndexOf("\\") + 1);
															System.out.println("生成的数据集名称fisname"+fisname);// debug信息
															if (dataset.getProperty("object_name").equals(fisname)){
																// 删除已有的引用文件
																removeNRFiles(dataset, 
																		refs[0], dataset.getTcFiles());
																// 逐个导入文件
																for(int l=0;l<listString.size();l++){
																	importFilesOperation(dataset, 
																			new File(listString.get(l)), 
																			dataset.getType(), refs[0]);
																}
															}else{
																// 名字有改变，需要重新设置数据集名称
																dataset.setProperty("object_name", fisname);
																// 删除已有的引用文件
																removeNRFiles(dataset, 
																		refs[0], dataset.getTcFiles());
																// 逐个导入文件
																for(int l=0;l<listString.size();l++){
																	importFilesOperation(dataset, 
																			new File(listString.get(l)), 
																			dataset.getType(), refs[0]);
																}
															}
														}
													}else{
														//所指定的ID与类型的数据集只有1个
														String fisname = null;
														if (listComponent.get(0).getComponent() instanceof TCComponentDataset){
															fisname = listString.get(0).substring(
																	0,
																	listString.get(0).lastIndexOf("."));
															fisname = fisname.substring(fisname
																	.lastIndexOf("\\") + 1);
															System.out.println("生成的数据集名称fisname"+fisname);// debug信息
															//存在一个对应的数据集，直接导入文件，必要时重命名数据集
															TCComponentDataset dataset = (TCComponentDataset) listComponent.get(0).getComponent();
															if (dataset.getProperty("object_name").equals(fisname)){
																// 删除已有的引用文件
																removeNRFiles(dataset, 
																		refs[0], dataset.getTcFiles());
																// 逐个导入文件
																for(int l=0;l<listString.size();l++){
																	importFilesOperation(dataset, 
																			new File(listString.get(l)), 
																			dataset.getType(), refs[0]);
																}
															}else{
																// 名字有改变，需要重新设置数据集名称
																dataset.setProperty("object_name", fisname);
																// 删除已有的引用文件
																removeNRFiles(dataset, 
																		refs[0], dataset.getTcFiles());
																// 逐个导入文件
																for(int l=0;l<listString.size();l++){
																	importFilesOperation(dataset, 
																			new File(listString.get(l)), 
																			dataset.getType(), refs[0]);
																}
															}
														}
														
													}
												} else {
													// 如果没有则直接进行创建并且重命名引用
													System.out
															.println("指定ID与类型的数据集已经不存在，将进行新建");// debug信息
													//数据集名称,此处采用第一个文件的名字当作数据集的名字
													String fisname = listString.get(0).substring(
																	0,
																	listString.get(0).lastIndexOf("."));
													fisname = fisname.substring(fisname
																	.lastIndexOf("\\") + 1);
													System.out.println("生成的数据集名称fisname"+fisname);// debug信息
													// The new dataset gets the derived name and an empty
													// description. It is attached to the revision only
													// after its files are imported.
													TCComponentDataset tcd = datasetType.create(fisname, "", ds);
													System.out.println("数据集新建完成");// debug信息
													int ifail = -1;
													for (int j = 0; j < refs.length; j++) {
														if (refs[j] == null) {
															ifail=j;
															break;
														}
													}
													if(ifail>0){
														MessageBox.post("没有为文件以下文件找到数据集的引用\n"
																+ files[ifail], "错误",
																1);
																continue;
													}
													
													// 删除已有的引用文件
													removeNRFiles(tcd, 
															refs[0], tcd.getTcFiles());
													// 逐个导入文件
													for(int l=0;l<listString.size();l++){
														importFilesOperation(tcd, 
																new File(listString.get(l)), 
																tcd.getType(), refs[0]);
													}
													System.out.println("设置其命名的引用完成 ");// debug信息
													
													//挂到零组件版本对象下
													revision.add(
															"IMAN_specification", tcd);
													System.out.println("将其挂到零组件版本对象下完成");// debug信息
												}
											} else {
												// 多个文件
												System.out.println("进入多个数据集检查创建");// debug信息
												AIFComponentContext[] cc = revision
														.getChildren("IMAN_specification");
												List<AIFComponentContext> listComponent = new ArrayList();
												for (int j = 0; j < cc.length; j++) {
													InterfaceAIFComponent tcc = cc[j]
															.getComponent();
													if (tcc instanceof TCComponentDataset) {
														TCComponentDataset ods = (TCComponentDataset) tcc;
														// 如果类型一致
														if (ods.getType()
																.equals(ds)) {
															listComponent.add(cc[j]);
														}
													}
												}
												//先将已经存在的数据集删除掉
												for(int k=0;k<listComponent.size();k++){
													DeleteOperation deleteOperation = new DeleteOperation(listComponent.get(k));
													session.queueOperation(deleteOperation);
												}
												//开始创建各个数据集
												for (int count = 0; count < fis
														.size(); count++) {
													String fisname = fis.get(
														count)
														.get(0).substring(
																0,
															fis.get(count).get(0)
																	.lastIndexOf("."));
													fisname = fisname.substring(fisname
															.lastIndexOf("\\") + 1);
													List<String> filePathCount = fis.get(count);
													TCComponentDataset tcd = null;
													String datasetName = fisname;
													tcd = datasetType.create(datasetName, "", ds);
													
													System.out.println("数据集新建完成");// debug信息
													int ifail = -1;
													for (int j = 0; j < refs.length; j++) {
														if (refs[j] == null) {
															ifail=j;
															break;
														}
													}
													if(ifail>0){
														//没有找到对应的引用
														MessageBox.post("没有为文件以下文件找到数据集的引用\n"
																+ files[ifail], "错误",
																1);
																continue;
													}
													
													// 删除已有的引用文件
													removeNRFiles(tcd, 
															refs[0], tcd.getTcFiles());
													// 逐个导入文件
													for(int l=0;l<filePathCount.size();l++){
														
														importFilesOperation(tcd, 
																new File(filePathCount.get(l)), 
																tcd.getType(), refs[0]);
													}
													System.out.println("设置其命名的引用完成 ");// debug信息

													//挂到零组件版本对象下
													revision.add(
															"IMAN_specification", tcd);
													System.out.println("将其挂到零组件版本对象下完成");// debug信息
												}
											}
										} else {
											System.out.println("该零件没有数据集要处理");// debug信息
										}
									}
								} catch (Exception e) {
									System.out.println("【警告】excel中 第"
											+ parser.startRow + "行挂载数据集"
											+ datasets[i].getTcAttribute()
											+ "失败");// debug信息
								}

							}

							// 分类属性
							BOMMappingAttribute[] classs = ois
							.getClassMapping();// 分类属性

							System.out.println("添加到分类");// debug信息
							// The classification lists are rebuilt for every row. An attribute
							// name that is missing from classMap adds a null ID at the same
							// position as its value.
							classAttIDList = new ArrayList<Integer>();
							classAttValList = new ArrayList<String>();
							// 遍历对应的属性进行赋值
							for (int i = 0; i < classs.length; i++) {
								BOMMappingAttribute class1=classs[i];
								String classVal = class1.getTcAttribute();
								String classEVal = line.get(class1.getColumnIndex());
								System.out.println(classVal);// debug信息
								System.out.println(classEVal);// debug信息
								Integer classide=classMap.get(classVal);
								System.out.println(classide);// debug信息
								classAttIDList.add(classide);
								classAttValList.add(classEVal);
							}
							
							// Classification runs only when classID is set. Its errors are printed
							// and do not change the row's counters.
							if(classID!=null){
								//如果分类ID不为空
								try{
									createICS2(classID, revision, id, 
											classAttIDList.toArray(new Integer[classAttIDList.size()]), 
											classAttValList.toArray(new String[classAttValList.size()]), rev);
									System.out.println("发送对象到分类成功");// debug信息
								}catch(Exception e){
									e.printStackTrace();
									System.out.println("发送对象到分类失败");// debug信息
								}
							}
							
							
							
							if (refresh){
								System.out.println("【成功】excel中 第"
										+ parser.startRow + "行更新完成");// debug信息
							} else {
								System.out.println("【成功】excel中 第"
										+ parser.startRow + "行创建完成");// debug信息
							}

						}
						// Counted for every row with an ID that reaches this point, including
						// existing items that were not refreshed.
						success++;
					} else {
						System.out.println("【警告】excel中 第" + parser.startRow
								+ "行ID为空，不进行导入处理");// debug信息
					}

				} catch (Exception e) {
					e.printStackTrace();
					System.out.println("【失败】excel中 第" + parser.startRow
							+ "行导入失败,原因是: " + e.toString());
					StringBufferDemo(input.getAbsolutePath() + "--->"
							+ "【失败】excel中 第" + (parser.startRow - 1)
							+ "行导入失败,原因是: " + e.toString() + "\r\n", newlogpath);
					fail++;
				}
			}
		} catch (Exception e) {
			logger.error("导入对象失败 - " + e.toString());
			logger.debug(e.toString());
		}

	}


}
