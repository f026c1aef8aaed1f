package jalribex.model;

/**
 * Interface for objects which are interested in changes to a project;
 * in particular the number of models associated with a project.
 */
public interface ProjectObserver {
    
  /* 
   * Called when project object notify observers about changes in project status. 
   *
   * @param type type of change in project status
   * @param project the project that changed.
   * @param model the model whose change in status caused the notification.
   * @param index the model's index within the project.
   */
  public void projectUpdate(int type, Project project, Model model, int index);
}
