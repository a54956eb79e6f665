/*
 * Maps spreadsheet columns to BOM roles and to BOMLine properties, then checks and imports the
 * rows. The user selects a column heading in the inherited attribute list and presses one of seven
 * role buttons on the parameter tab, or pairs a heading with a BOMLine property name through the +
 * and - buttons on the first tab. These choices are held in the role mapping fields, arrBomMapping
 * and filiter. generateImportSettings packs that state into a BOMBomsImportSettings, which
 * saveImportSettings writes to the configuration file and openImportSettings reads back into the
 * same fields and widgets. executeImport parses each file in the inherited file vector, resolves
 * each row's items and revisions, and hands the rows to BOMImportFlex only when every referenced
 * ID exists. createDialogArea must run before the settings and selection methods, because they
 * index the buttons and the control lists it builds.
 */
package com.velnetec.impinfo.dialog;

import com.velnetec.bom.BOMBomsImportSettings;
import com.velnetec.bom.BomsImportProperties;
import com.velnetec.impclasses.BOMImportFlex;
import com.velnetec.impclasses.BOMImportSettings;
import com.velnetec.impclasses.BOMMappingAttribute;
import com.velnetec.toolkit.BOMPOIExcelParser;
import com.teamcenter.rac.aif.AIFDesktop;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCComponentItemRevisionType;
import com.teamcenter.rac.kernel.TCComponentItemType;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCPropertyDescriptor;
import com.teamcenter.rac.kernel.TCTypeService;
import com.teamcenter.rac.util.MessageBox;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.eclipse.jface.viewers.ListViewer;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

@SuppressWarnings("restriction")
public class ImportBOMDialog extends AbstractDialog
{
    /**
     * Labels for the role buttons. Their order fixes each button's index in arrButtons and its
     * case in widgetSelected, so index 0 is Parent ID and index 6 is BomView.
     */
    String labStrArr[] =
    { "Parent ID", "Parent Revision ID", "Child ID", "Child Revision ID", "Replace ID", "Replace Revision ID", "BomView" };
    /**
     * Keys of the line mappings added with the + button. Each key is the BOMLine property name
     * followed by the add button's hash code, and a repeated key makes + do nothing.
     */
    ArrayList<String> filiter = new ArrayList<String>();

    /**
     * Pairs of a spreadsheet column and a BOMLine property. They are kept in the same order as the
     * rows of the right list on the first tab, and removal depends on that order.
     */
    private List<BOMMappingAttribute> arrBomMapping = new ArrayList<BOMMappingAttribute>();
    private Text txDateFormat;
	/**
	 * The seven role buttons, appended in labStrArr order by createDialogArea. Each one shows the
	 * heading mapped to its role.
	 */
	private ArrayList<Button> arrButtons=new ArrayList<Button>();
	/**
	 * Role mappings stay null until their button is pressed or a configuration is loaded.
	 */
	private BOMMappingAttribute mappingParentID;
	private BOMMappingAttribute mappingParentRevID;
	private BOMMappingAttribute mappingChildID;
	private BOMMappingAttribute mappingChildRevID;
	private BOMMappingAttribute mappingRepID;
	private BOMMappingAttribute mappingRepRevID;
	private BOMMappingAttribute mappingBomView;
	private int columns;
    public ImportBOMDialog(Shell parentShell)
    {
        super(parentShell);
    }

    public void selectionChanged(SelectionChangedEvent event)
    {
        System.out.println(event);
    }

   

    @Override
    protected void buttonPressed(int buttonId)
    {

    }

    /**
     * Fills the left list of the first tab with the property names of the BOMLine type. Index 2 of
     * the first control group is that list, as built by InitTab, so this must run after InitTab.
     * If a TCException is thrown before the list is cleared, the list keeps its contents.
     */
    private void setComponentsTextProperty()
    {
        try
        {
            TCTypeService service = this.session.getTypeService();
            TCComponentType typeComponent = service.getTypeComponent("BOMLine");
            TCPropertyDescriptor[] propertyDescriptors = typeComponent.getPropertyDescriptors();
            org.eclipse.swt.widgets.List ll = (org.eclipse.swt.widgets.List) arrCtl.get(0).get(2);
            ll.removeAll();
            List<String> list = new ArrayList<String>();
            for (int i = 0; i < propertyDescriptors.length; i++)
            {
                TCPropertyDescriptor desc = propertyDescriptors[i];
                list.add(desc.getName());
            }
            // Natural String order is case-sensitive, so names that start with an upper-case
            // letter come before lower-case ones.
            Collections.sort(list);
            for (String str : list)
            {
                ll.add(str);
            }

        } catch (TCException tce)
        {
            tce.printStackTrace();
        }
    }

    /**
     * Builds two tabs on the inherited tab folder. The BomLine tab holds the property and mapping
     * lists. The parameter tab holds the date format field and one label and button per role.
     */
    @Override
    protected Control createDialogArea(Composite parent)
    {
        Control createDialogArea = super.createDialogArea(parent);
        setTitle("BOM导入");
        setMessage("用于导入BOM结构");
        
        CTabItem tab1 = new CTabItem(this.tabFolder, SWT.NONE);
        tab1.setText("BomLine");
        InitTab(tabFolder, tab1);
        CTabItem tab2 = new CTabItem(this.tabFolder, SWT.NONE);
        tab2.setText("参数");
        GridLayout gridLayout = new GridLayout(2, false);
        Composite composite = new Composite(this.tabFolder, SWT.NONE);
        composite.setLayout(gridLayout);
        tab2.setControl(composite);
        Label label = new Label(composite, SWT.NONE);
		label.setText("日期格式:");
		this.txDateFormat= new Text(composite,SWT.BORDER);
		this.txDateFormat.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		// Default pattern. generateImportSettings saves it trimmed.
		txDateFormat.setText("yyyy-MM-dd HH:mm:ss");
        for (int i = 0; i < labStrArr.length; i++)
        {
            Label lab = new Label(composite, SWT.NONE);
            lab.setText(labStrArr[i]);
            Button btnButton = new Button(composite, SWT.PUSH);
            btnButton.setText(labStrArr[i]);
            // Every button shares this dialog as its listener, so widgetSelected tells them apart
            // by the event source.
            btnButton.addSelectionListener(this);
            arrButtons.add(btnButton);
       } 
        tabFolder.setSelection(0);
        // Property names can be loaded only after InitTab has created the list that receives them.
        setComponentsTextProperty();
        return createDialogArea;
    }
    /**
     * Returns the heading text for a role button, or an empty string when the role was never
     * mapped, so the button is blanked instead of being given null.
     */
    String retColumnTitle(BOMMappingAttribute bma){
    	if(bma ==null){
    		
    		return "";
    	}
    	return bma.getColumnTitle();
    }
	/**
	 * Reads the file named in the configuration path field. It copies every role mapping, the date
	 * format and the column count into the dialog, then relabels the seven role buttons in
	 * labStrArr order. The cast requires the file to hold BOM settings; any other settings type
	 * fails with a ClassCastException.
	 */
	@Override
	protected void openImportSettings() {
	
		BOMImportSettings bis =  new BOMImportSettings();
		BOMBomsImportSettings is =(BOMBomsImportSettings)bis.load(new File(txFileCfg.getText()));
		this.mappingParentID=is.getParentMapping();
		this.mappingParentRevID=is.getParentRevMapping();
		this.mappingChildID=is.getChildMapping();
		this.mappingChildRevID=is.getChildRevMapping();
		this.txDateFormat.setText(is.getDateFormat());
		this.mappingRepID=is.getReplaceMapping();
		this.mappingRepRevID=is.getReplaceRevMapping();
		this.mappingBomView=is.getViewTypeMapping();
		this.columns=is.getColumns();
		arrButtons.get(0).setText(retColumnTitle(this.mappingParentID));
		arrButtons.get(1).setText(retColumnTitle(this.mappingParentRevID));
		arrButtons.get(2).setText(retColumnTitle(this.mappingChildID));
		arrButtons.get(3).setText(retColumnTitle(this.mappingChildRevID));
		arrButtons.get(4).setText(retColumnTitle(this.mappingRepID));
		arrButtons.get(5).setText(retColumnTitle(this.mappingRepRevID));
		arrButtons.get(6).setText(retColumnTitle(this.mappingBomView));
		BOMMappingAttribute[] bomLineMapping = is.getBomLineMapping();
		List<BOMMappingAttribute> asList = Arrays.asList(bomLineMapping);
		
		// Loaded line mappings replace those in arrBomMapping and in the mapping list, but they are
		// not added to filiter.
		arrBomMapping.clear();
		filiter.clear();
		arrBomMapping.addAll(asList);
		 // Index 3 of the first control group is the right list. It is refilled in arrBomMapping
		 // order, so a row index matches a mapping index when a row is removed.
		 org.eclipse.swt.widgets.List control = (org.eclipse.swt.widgets.List) arrCtl.get(0).get(3);
		 control.removeAll();
		 for(int i =0; i<asList.size(); i++) {
			 control.add(asList.get(i).toString());
		 }
		
	}

	/**
	 * Saves the current state to the configuration path, then reports either success together with
	 * that path, or failure.
	 */
	@Override
	protected void saveImportSettings() {
		BOMBomsImportSettings ris = generateImportSettings();
        if (ris.save(new File(txFileCfg.getText())))
        {
            MessageBox.post(AIFDesktop.getActiveDesktop().getShell(), "配置已成功保存在\n" + txFileCfg.getText(), "成功", 2);
        } else
        {
            MessageBox.post(AIFDesktop.getActiveDesktop().getShell(), "保存配置文件失败", "失败", 1);
        }
		
	}

	/**
	 * Builds a new settings object from the current fields on each call. Roles that were never
	 * mapped are passed on as null.
	 */
	@Override
	protected BOMBomsImportSettings generateImportSettings() {
		BOMBomsImportSettings bomBomsImportSettings = new BOMBomsImportSettings();
		bomBomsImportSettings.setBomLineMapping(arrBomMapping.toArray(new BOMMappingAttribute[arrBomMapping.size()]));
		bomBomsImportSettings.setParentMapping(this.mappingParentID);
		bomBomsImportSettings.setParentRevMapping(this.mappingParentRevID);
		bomBomsImportSettings.setChildMapping(this.mappingChildID);
		bomBomsImportSettings.setChildRevMapping(this.mappingChildRevID);
		bomBomsImportSettings.setDateFormat(txDateFormat.getText().trim());
		bomBomsImportSettings.setReplaceMapping(this.mappingRepID);
		bomBomsImportSettings.setReplaceRevMapping(this.mappingRepRevID);
		bomBomsImportSettings.setviewTypeMapping(this.mappingBomView);
		// The saved column count is the number of headings selected in the attribute list at the
		// moment of the call, for example 0 when none is selected.
		bomBomsImportSettings.setColumns( lstAttributeInfo.getList().getSelectionCount());
		return bomBomsImportSettings;
	}

	/**
	 * Starts the inherited reporter on its own thread to show progress. All parsing, checking and
	 * importing then runs inside syncExec, so the caller waits until the run ends.
	 */
	@Override
	protected void executeImport() {
		System.out.println("Execute");
		 reporter.reportProgressMessage("正在导入数据,请稍候...");
		 new Thread(reporter).start(); 
		 Display.getDefault().syncExec( new Runnable() { 
	            @Override
	            public void run(){
	              try{
	              BOMImportFlex flex = new BOMImportFlex(session , reporter);
	              BOMImportSettings sets = generateImportSettings();
	              // generateImportSettings returns a new BOMBomsImportSettings, so this branch is
	              // taken on each run.
	              if (sets instanceof BOMBomsImportSettings){
	            	  System.out.println("要导入的类型为BOM,需要先做检查");
	            	  BOMBomsImportSettings  bis = (BOMBomsImportSettings)sets;
	            	  // If the parent or child mapping is null, getColumnIndex throws here and the
	            	  // catch below reports 导入失败.
	            	  int parentIndex =bis.getParentMapping().getColumnIndex();
	            	  System.out.println("父级装配对应的列为"+parentIndex);
	            	  int childIndex =bis.getChildMapping().getColumnIndex();
	            	  System.out.println("子级装配对应的列为"+childIndex);
	            	  // -1 means no replacement column is mapped, and the replacement step is then
	            	  // skipped for every row.
	            	  int replaceIndex =-1;
	            	  BOMMappingAttribute reAttribute =  bis.getReplaceMapping();
	            	  if(reAttribute !=null){
	            		  
	            		  replaceIndex = reAttribute.getColumnIndex();
	            	  }
	            	  System.out.println("替代件装配对应的列为"+replaceIndex);
	            	  BOMMappingAttribute atts[] =  bis.getBomLineMapping();
	            	  
	            	  TCTypeService service= session.getTypeService();
	            	  // The item and revision types are fetched once and reused for every lookup
	            	  // in all files.
	            	  TCComponentItemType itemType = (TCComponentItemType)service.getTypeComponent("Item");
	            	  TCComponentItemRevisionType revType = (TCComponentItemRevisionType)service.getTypeComponent("ItemRevision");
	            	
	            	  // buffer collects the missing-ID reports from every row of every file.
	            	  // bomsvector collects the rows that resolved fully.
	            	  StringBuffer buffer =new StringBuffer();
	           	   	  Vector<BomsImportProperties> bomsvector =new Vector<BomsImportProperties>();
	            	for(int i=0;i<vector.size();i++){
	            		File input = vector.get(i);
		        		String path = input.getAbsolutePath();
		        		// Each file gets its own parser built with the saved column count.
		        		// parser.rows sets the progress range, and parser.startRow, read after
		        		// each parseLine, is the row number shown in progress and error messages.
		        		BOMPOIExcelParser parser = new BOMPOIExcelParser(input,0,bis.getColumns(),1);
		        		reporter.setTaskRange(0, parser.rows);
		        		List<String> line =null;
		        		while((line=parser.parseLine())!=null){
		        			reporter.setProgressPercent(parser.startRow);
		        			reporter.reportProgressMessage("正在验证第 "+parser.startRow+" 行数据");
		        			StringBuffer obuffer =new StringBuffer();
		        			BomsImportProperties pro =new BomsImportProperties();
		        			//首先找到对应的父级组件
		        			String parentID = line.get(parentIndex);
		        			// A blank parent cell skips the lookup and leaves the row without a
		        			// parent item. A missing ID is recorded, so a missing P100 adds
		        			// "P100;" to obuffer.
		        			if(parentID.trim().length()>0){
		        				TCComponentItem item = itemType.find(parentID);
		        				if(item ==null){
		        					//这样就表示该id不存在
		        					obuffer.append(parentID+";");
		        				}else{
		        					pro.setParentItem(item);
		        					// The revision named in the sheet's revision column, else the
		        					// latest revision.
		        					String parentRev = bis.getParentRevMapping() == null ? "" : line.get(bis.getParentRevMapping().getColumnIndex()).trim();
		        					pro.setParantRevision(parentRev.length() > 0 ? revType.findRevision(parentID, parentRev) : item.getLatestItemRevision());
		        				}
		        			}
		        			String childID = line.get(childIndex);
		        			// The child is resolved the same way as the parent, using the child ID
		        			// and child revision columns.
		        			if(childID.trim().length()>0){
		        				TCComponentItem item = itemType.find(childID);
		        				if(item ==null){
		        					//这样就表示该id不存在
		        					obuffer.append(childID+";");
		        				}else{
		        					pro.setChildItem(item);
		        					String childRev = bis.getChildRevMapping() == null ? "" : line.get(bis.getChildRevMapping().getColumnIndex()).trim();
		        					pro.setChildRevision(childRev.length() > 0 ? revType.findRevision(childID, childRev) : item.getLatestItemRevision());
		        				}
		        			}
		        			if(replaceIndex ==-1){
		        				//do nothing
		        			}else{
		        				String replaceID = line.get(replaceIndex);
		        				if(replaceID.trim().length()>0){
		        					// The replacement cell is split on commas, with the blanks
		        					// around each part dropped: "A1, B2" looks up "A1" and "B2".
		        					String rid[] = replaceID.trim().split("\\s*,\\s*");
		        					List<TCComponentItem> lItems =new ArrayList<TCComponentItem>();
		        					List<TCComponentItemRevision> itemRevisions = new ArrayList<TCComponentItemRevision>();
		        					for(int k=0;k<rid.length;k++){
		        						TCComponentItem item = itemType.find(rid[k]);
		        						if(item ==null){
		    	        					//这样就表示该id不存在
		    	        					obuffer.append(rid[k]+";");
		    	        				}else{
		    	        					lItems.add(item);
		    	        					// Each replacement uses its item's latest revision.
		    	        					// The Replace Revision ID mapping is not read here.
		    	        					itemRevisions.add(item.getLatestItemRevision());
		    	        				}
		        					}
		        					// Only IDs that were found go into these lists. For "A1, B2"
		        					// with B2 missing, one item is stored and the row is still
		        					// rejected through obuffer.
		        					pro.setReplaceItem(lItems);
		        					pro.setReplaceRevision(itemRevisions);
		        				}
		        				
		        			}
		        			// Any missing ID rejects the whole row. For example, if P100 and C7
		        			// are missing on row 12, buffer gets "\n<path>->第12行ID为: P100;C7;不存在".
		        			if(obuffer.length()>0){
		        				buffer.append("\n"+path+"->第"+parser.startRow+"行ID为: "+obuffer+"不存在");
		        			}else{
		        				Map<String,String> prop = new HashMap<String,String>();
		        				// Each line mapping stores its column's raw cell under the BOMLine
		        				// property name. If two mappings share a property name, the later
		        				// one overwrites the earlier.
		        				for(int j=0;j<atts.length;j++){
		        					prop.put(atts[j].getTcAttribute(),line.get(atts[j].getColumnIndex()));
		        				}
		        				pro.setRow(parser.startRow);
		        				pro.setInput(input);
		        				// The view type is the BomView column's cell, or 视图 when it is
		        				// not mapped or the cell is blank.
		        				String viewType = bis.getViewTypeMapping() == null ? "" : line.get(bis.getViewTypeMapping().getColumnIndex()).trim();
		        				pro.setViewType(viewType.length() > 0 ? viewType : "视图");
		        				pro.setProperties(prop);
		        				bomsvector.add(pro);
		        				}
		        		}
	            	}
	            	
	            	// The import runs only when no row in any file had a missing ID, so one
	            	// missing ID cancels the whole batch.
	            	if(buffer.length()<=0){
	            		       		
	            		flex.bomsImporting(bomsvector);
	            		// The reporter is stopped and the dialog shell is disposed before the
	            		// summary, so the result box appears after the dialog has closed.
	            		reporter.requestCanceling();
	            		getShell().dispose();
	            		// An empty logpath selects the summary that has no log location.
	            		if(flex.logpath.equals(""))
	            		{ 
	            			MessageBox.post(AIFDesktop.getActiveDesktop().getShell(),
									"数据导入完成！\n\n成功条数 : " + flex.success + "\n失败条数 : " + flex.fail, "完成",
									2);
	            		}
	            		else
	            		{
	            			MessageBox.post(AIFDesktop.getActiveDesktop().getShell(),
									"数据导入完成！\n\n成功条数 : " + flex.success + "\n失败条数 : " + flex.fail+"\n日志路径："+flex.logpath, "完成",
									2);
	            		}
	            		
	            	
	            	}else{
	            		// Resolved rows are dropped, and the missing-ID report is appended to the
	            		// log named 历史数据导入BOM. The message shows a path for that log under
	            		// java.io.tmpdir.
	            		bomsvector.clear();
	            		reporter.requestCanceling();
	            		getShell().dispose();
	            		//提示用户查看日志，然后将buffer输出到日志文件中
	            		MessageBox.post(
	    						AIFDesktop.getActiveDesktop().getShell(),
	    						"当前需要导入的excel中有部分物料不存在，请查看日志:"+System.getProperty("java.io.tmpdir")+File.separator+"历史数据导入BOM",
	    						"错误", 1);
	            		flex.appendLog(buffer.toString(),"历史数据导入BOM");
	            		return;
	            	}
	    			
	              }

	    		

	    		  }catch(Throwable e){
	    			  // Any throwable stops the run, including index errors from rows that are
	    			  // shorter than a mapped column. The catch stops the reporter and shows 导入失败
	    			  // but does not dispose the shell itself.
	    			  e.printStackTrace();
	    			  reporter.requestCanceling();
	    				MessageBox.post(
	    						AIFDesktop.getActiveDesktop().getShell(),
	    						"导入失败", "错误",
	    						1);
	    		  }
	            }
				
			});
	}

	 /**
	  * Builds the first tab as a three-pane sash: property names on the left, the add and remove
	  * buttons in the middle, and the mapping list on the right. The four controls go into arrCtl
	  * as one group in the fixed order add, remove, left list, right list, and other methods read
	  * them by that position.
	  */
	 private void InitTab(CTabFolder tabFolder, CTabItem tbtmNewItem){
	      
	        SashForm sashForm_1 = new SashForm(tabFolder, SWT.NONE);
	        tbtmNewItem.setControl(sashForm_1);
	        ArrayList<Control> al = new ArrayList<Control>();
	        org.eclipse.swt.widgets.List leftLst = new org.eclipse.swt.widgets.List(sashForm_1, SWT.SINGLE | SWT.V_SCROLL | SWT.BORDER);
	        Composite middleCps = new Composite(sashForm_1, SWT.NONE);
	        middleCps.setLayout(new FillLayout(SWT.VERTICAL));
	        // Four invisible buttons, two above and two below, pad the vertical FillLayout so that
	        // + and - sit in the middle of the column.
	        Button emptyBtn = new Button(middleCps, SWT.NONE);
	        emptyBtn.setVisible(false);

	        emptyBtn = new Button(middleCps, SWT.NONE);
	        emptyBtn.setText("");
	        emptyBtn.setVisible(false);

	        Button btnAdd = new Button(middleCps, SWT.NONE);
	        btnAdd.setText("+");

	        Button btnSub = new Button(middleCps, SWT.NONE);
	        btnSub.setText("-");

	        emptyBtn = new Button(middleCps, SWT.NONE);
	        emptyBtn.setText("");
	        emptyBtn.setVisible(false);
	        
	        emptyBtn = new Button(middleCps, SWT.NONE);
	        emptyBtn.setText("");
	        emptyBtn.setVisible(false);

	        final ListViewer rightLst = new ListViewer(sashForm_1, SWT.SINGLE | SWT.V_SCROLL | SWT.BORDER);

	        // The 7, 1, 7 weights make each list seven times as wide as the button column.
	        sashForm_1.setWeights(new int[]
	        { 7, 1, 7 });

	        btnAdd.addSelectionListener(this);
	        btnSub.addSelectionListener(this);

	        al.add(btnAdd);
	        al.add(btnSub);
	        al.add(leftLst);
	        al.add(rightLst.getList());
	        arrCtl.add(al);
	    }
    /**
     * Handles the role buttons and the add and remove buttons after the base handling runs.
     * Nothing happens until the attribute list has headings.
     */
    @Override
    public void widgetSelected(SelectionEvent event)
    {
        super.widgetSelected(event);
        org.eclipse.swt.widgets.List list = lstAttributeInfo.getList();
        if (list == null || list.isDisposed() || list.getItemCount() == 0)
            return;
        // The add and remove buttons are matched by hash code against each control group.
        int hashCode = event.widget.hashCode();
        org.eclipse.swt.widgets.List leftLst = null;
        org.eclipse.swt.widgets.List rightLst = null;
        boolean flag = false;
        // Mapping buttons take the first selected heading. Its selection index becomes the column
        // index. With no heading selected a mapping button changes nothing.
        String lstValue[] = list.getSelection();
        for (int i = 0; i < arrButtons.size(); i++)
        {
            if (event.getSource() == arrButtons.get(i) && lstValue.length > 0)
            {
                switch (i){   
                case 0:flag =true;
                	System.out.println("0");
                    arrButtons.get(0).setText(lstValue[0]);
                    // The column index is the heading's position in the attribute list, so
                    // selecting the third heading gives index 2.
                    mappingParentID = new  BOMMappingAttribute(lstAttributeInfo.getList().getSelectionIndex(), lstValue[0],"parent ID");
            
                	break;
                case 1:System.out.println("1");
                     arrButtons.get(1).setText(lstValue[0]);
                     mappingParentRevID = new  BOMMappingAttribute(lstAttributeInfo.getList().getSelectionIndex(), lstValue[0],"parent revision id");
                     flag =true;
                	break;
                case 2:System.out.println("2");
                     arrButtons.get(2).setText(lstValue[0]);
                     mappingChildID = new  BOMMappingAttribute(lstAttributeInfo.getList().getSelectionIndex(), lstValue[0],"child id");
                     flag =true;
                	break;
                case 3:System.out.println("3");
                	 arrButtons.get(3).setText(lstValue[0]);
                	 mappingChildRevID=  new  BOMMappingAttribute(lstAttributeInfo.getList().getSelectionIndex(), lstValue[0],"child rev id");
                	 flag =true;
                	break;
                case 4:System.out.println("4");
                	 arrButtons.get(4).setText(lstValue[0]);
                	 mappingRepID = new  BOMMappingAttribute(lstAttributeInfo.getList().getSelectionIndex(), lstValue[0],"Replace id");
                	 flag =true;
                	break;
                case 5:System.out.println("5");
                	 arrButtons.get(5).setText(lstValue[0]);
                	 mappingRepRevID = new  BOMMappingAttribute(lstAttributeInfo.getList().getSelectionIndex(), lstValue[0],"Replace rev id");
                	 flag =true;
                	break;
                case 6:System.out.println("6");
                	arrButtons.get(6).setText(lstValue[0]);
                	flag =true;
                	mappingBomView = new  BOMMappingAttribute(lstAttributeInfo.getList().getSelectionIndex(),  lstValue[0],"Bomview");
                	break;

            }      
             }

        }

        // A role button was handled, so the add and remove matching below is skipped.
        if(flag){
        	return;
        }
        for (int i = 0; i < arrCtl.size(); i++)
        {
            if (arrCtl.get(i).get(0).hashCode() == hashCode)
            {
                leftLst = (org.eclipse.swt.widgets.List) arrCtl.get(i).get(2);
                rightLst = (org.eclipse.swt.widgets.List) arrCtl.get(i).get(3);
                String[] selection = leftLst.getSelection();
                String attrName = lstAttributeInfo.getSelection().toString();
                // + needs a BOMLine property selected on the left and a heading selected in the
                // attribute list.
                if (selection.length > 0 && attrName != null && lstAttributeInfo.getList().getSelectionIndex() != -1)
                {
                    String buf = selection[0];
                    // For example, property name X with an add-button hash of 42 gives the key
                    // X42.
                    buf += hashCode;
                    if (filiter.contains(buf))
                    {
                        return;
                    }
                    filiter.add(buf);
                    // The new pair's column index is the heading's position. Its toString is
                    // appended to the right list, so the list rows keep following arrBomMapping.
                    BOMMappingAttribute mappingAttribute = new BOMMappingAttribute(lstAttributeInfo.getList().getSelectionIndex(), attrName, selection[0]);
                    arrBomMapping.add(mappingAttribute);
                    rightLst.add(mappingAttribute.toString());
                }
                break;
            } else if (arrCtl.get(i).get(1).hashCode() == hashCode)
            {
                rightLst = (org.eclipse.swt.widgets.List) arrCtl.get(i).get(3);
                int selectionIndex = rightLst.getSelectionIndex();
                // - does nothing when no row of the right list is selected.
                if (selectionIndex == -1)
                    return;
                // The right list's rows follow arrBomMapping (pairs read from a configuration
                // included), so the row index removes that pair and its key in filiter.
                filiter.remove(arrBomMapping.remove(selectionIndex).getTcAttribute() + arrCtl.get(i).get(0).hashCode());
                rightLst.remove(selectionIndex);
            }
        }
    }

}
