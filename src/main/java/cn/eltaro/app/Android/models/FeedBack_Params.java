/*
 * Feedback submission fields added to the inherited paging and search fields; all are public and
 * null until set.
 */
package cn.eltaro.app.Android.models;

/**
 * 意见反馈的提交参数
 */
public class FeedBack_Params extends BaseParams {

	public String feedbackType;      //常见问题类型
	public String feedbackContent;   //反馈内容
	public String contcatInfo;       //联系方式
	public String comId;
	public String userId;

}
