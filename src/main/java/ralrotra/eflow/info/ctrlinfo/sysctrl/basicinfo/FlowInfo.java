package ralrotra.eflow.info.ctrlinfo.sysctrl.basicinfo;

public class FlowInfo extends AbsBasicInfo
{
    private static final long serialVersionUID = 1L;
    
    private String todoLabel;
    
    /**
     * Has no initializer, so it starts at 0 like AppInfo's departmentLevel.
     */
    private int departmentLevel;
    
    private String mainFormUN;
    private String mainCGUN;
    
    public String getMainCGUN()
    {
        return mainCGUN;
    }
    
    public void setMainCGUN(String mainCGUN)
    {
        this.mainCGUN = mainCGUN;
    }
    
    public String getMainFormUN()
    {
        return mainFormUN;
    }
    
    public void setMainFormUN(String mainFormUN)
    {
        this.mainFormUN = mainFormUN;
    }
    
    public int getDepartmentLevel()
    {
        return departmentLevel;
    }
    
    public void setDepartmentLevel(int departmentLevel)
    {
        this.departmentLevel = departmentLevel;
    }
    
    public String getTodoLabel()
    {
        return todoLabel;
    }
    
    public void setTodoLabel(String todoLabel)
    {
        this.todoLabel = todoLabel;
    }
    
}
