package ralrotra.eflow.server.impl.hb.orm;

import ralrotra.eflow.tag.EFlowTagType;

/**
 * Link of a comment group (side A) and one of its comment columns (side B), set by SET_LIST on a CG.
 */
public class HCommentGroupColumn extends AbsManyToMany{
	private HCommentGroup commentGroup;
	private HCommentColumn commentColumn;
	public HCommentGroup getCommentGroup() {
		return commentGroup;
	}
	public void setCommentGroup(HCommentGroup commentGroup) {
		this.commentGroup = commentGroup;
	}
	public HCommentColumn getCommentColumn() {
		return commentColumn;
	}
	public void setCommentColumn(HCommentColumn commentColumn) {
		this.commentColumn = commentColumn;
	}
	public Object getEntityA() {
		return this.commentGroup;
	}
	public Object getEntityB() {
		return this.commentColumn;
	}
	@Override
	public void setEntity(EFlowTagType type, AbsORMObj entity) {
		if(type==EFlowTagType.COMMENTGROUP){
			this.commentGroup = (HCommentGroup)entity;
		}
		if(type==EFlowTagType.COMMENTCOLUMN){
			this.commentColumn = (HCommentColumn)entity;
		}
	}
}
