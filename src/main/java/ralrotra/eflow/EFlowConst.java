/*
 * Defines the fixed strings and numbers the flow engine uses to name its built-in elements: the
 * esa system, the virtual organisation O=all, the special organisation O=special with its
 * placeholder groups and OUs, and several admin groups. It also holds small static helpers that
 * read or classify such strings. Config strings have the form TAG=C:code,N:name,SN:n, optionally
 * followed by /parent path and ;description, and the getXxxFromCfgStr helpers cut single fields
 * out of that form. There is no instance state, and the only derived object is the FixedArray
 * built from the private seed list during static initialisation.
 */
package ralrotra.eflow;

import ralrotra.basic.util.StringUtil;
import ralrotra.basic.util.array.FixedArray;
import ralrotra.eflow.tag.EFlowTagType;

/**
 * A holder of constants and stateless static helpers; the private constructor keeps it from being
 * instantiated, so every member is used through the class name.
 */
public class EFlowConst 
{
	//在EABnP中，预定义的字符串或者常量的定义。
	
	//用于定义同一级对象之间的分隔符，以便一个功能设定两个不同的选项之用
	public static final String COMMON_SEPERATOR=";";

	/**
	 * Becomes the O= part of ALL_ORG_UN ("O=all") and the code of the second seed entry, so both
	 * must keep the same value.
	 */
	public static final String ALL_ORG_CODE="all";//虚拟全体单位的编码
	/**
	 * ALL_ORG_UN, RALROTRA_SYS_UN and SPECIAL_ORG_UN take their tag from EFlowTagType, whereas
	 * ROOT_UN and the checks in isSysElement write "O=all" and "O=special" as literals.
	 */
	public static final String ALL_ORG_UN=EFlowTagType.O.getName()+"="+ALL_ORG_CODE;//虚拟全体单位的内码
	/**
	 * Used both in RALROTRA_SYS_UN and in the "APP=esa/" prefix that isSysElement matches.
	 */
	public static final String RALROTRA_SYS_CODE="esa";
	/**
	 * Built from the tag name of EFlowTagType.SYS plus "=esa"; isSysElement compares against it
	 * with equals, so only an exact match counts.
	 */
	public static final String RALROTRA_SYS_UN=EFlowTagType.SYS.getName()+"="+RALROTRA_SYS_CODE;//系统元素的内码
	public static final String SPECIAL_ORG_CODE="special";
	public static final String SPECIAL_ORG_UN=EFlowTagType.O.getName()+"="+SPECIAL_ORG_CODE;//特殊组织的内码
	/**
	 * Used as both the code and the name of the seed OU entry "OU=C:org,N:org,SN:0/O=all;Org".
	 */
	public static final String ORG_MYSELFOU_CODE="org";//OU所依附的标识码，这个OU也被称之为“系统管理OU”
	/**
	 * Evaluates to "OU=org/O=". isOrgOU tests it as a prefix, so "OU=org/O=abc" is an org-level
	 * system OU for any organisation code after "O=".
	 */
	private static final String ORG_MYSELFOU_FLAG="OU="+ORG_MYSELFOU_CODE+"/O=";//判断是否为“系统管理OU”时的标志字符串

	
	/**
	 * The PRE_ letters and SUB_ marks build fields such as "C:appAdm" and join them with commas,
	 * giving for example "C:appAdm,N:…,SN:0".
	 */
	public static final String PRE_NAME="N";
	public static final String PRE_CODE="C";
	public static final String PRE_SEQUENCE_NUMBER="SN";
	public static final String PRE_ALIAS="A";

	/**
	 * The cfg-string readers below search for ",N:", ",A:" and ",SN:", which are these two marks
	 * around a prefix letter.
	 */
	public static final String SUB_EQUAL_MARK=":";
	public static final String SUB_SEPARATOR=",";
	
	/**
	 * Besides the GROUP_APP_ADM definition, isSysElement matches "G=appAdm/" as a prefix, so this
	 * group is a system element under any APP.
	 */
	public static final String GROUP_APP_ADM_CODE="appAdm";
	public static final String GROUP_APP_CFG_CODE="appCfg";//appConfig
	//特殊组“应用管理者”的完整定义（G=C:appAdm,N:应用管理者,SN:0;该组成员可以对本应用下的所有元素进行管理）
	public static final String GROUP_APP_ADM="G="+PRE_CODE+SUB_EQUAL_MARK+GROUP_APP_ADM_CODE+SUB_SEPARATOR
	+PRE_NAME+SUB_EQUAL_MARK+"应用管理者"+SUB_SEPARATOR+PRE_SEQUENCE_NUMBER+SUB_EQUAL_MARK+0+";"
	+"该组成员可以对本应用下的所有元素进行管理";
	//特殊组“应用配置者”的完整定义（G=C:appCfg,N:应用配置者,SN:10;该组成员可以对本应用下的所有元素进行配置）
	public static final String GROUP_APP_CFG="G="+PRE_CODE+SUB_EQUAL_MARK+GROUP_APP_CFG_CODE+SUB_SEPARATOR
	+PRE_NAME+SUB_EQUAL_MARK+"应用配置者"+SUB_SEPARATOR+PRE_SEQUENCE_NUMBER+SUB_EQUAL_MARK+10+";"
	+"该组成员可以对本应用下的所有元素进行配置";
	//特殊组“本组织管理者”的完整定义（G=C:adm,N:本组织管理者,SN:0;该组成员可以对本组织下的机构、用户、群组进行管理）
	public static final String GROUP_ORG_ADM="G="+PRE_CODE+SUB_EQUAL_MARK+"adm"+SUB_SEPARATOR
	+PRE_NAME+SUB_EQUAL_MARK+"本组织管理者"+SUB_SEPARATOR
	+PRE_SEQUENCE_NUMBER+SUB_EQUAL_MARK+0
	+";"+"该组成员可以对本组织下的机构、用户、群组进行管理";
	//特殊组“本OU1管理者”的完整定义（G=C:ou1Adm,N:本OU1管理者,SN:0;该组成员可以对本OU1下的机构、用户、群组进行管理）
	public static final String GROUP_OU1_ADM="G="+PRE_CODE+SUB_EQUAL_MARK+"ou1Adm"+SUB_SEPARATOR
	+PRE_NAME+SUB_EQUAL_MARK+"本OU1管理者"+SUB_SEPARATOR
	+PRE_SEQUENCE_NUMBER+SUB_EQUAL_MARK+0
	+";"+"该组成员可以对本OU1下的机构、用户、群组进行管理";
	//特殊组“本OU2管理者”的完整定义（G=C:ou2Adm,N:本OU2管理者,SN:0;该组成员可以对本OU2下的机构、用户、群组进行管理）
	public static final String GROUP_OU2_ADM="G="+PRE_CODE+SUB_EQUAL_MARK+"ou2Adm"+SUB_SEPARATOR
	+PRE_NAME+SUB_EQUAL_MARK+"本OU2管理者"+SUB_SEPARATOR
	+PRE_SEQUENCE_NUMBER+SUB_EQUAL_MARK+0
	+";"+"该组成员可以对本OU2下的机构、用户、群组进行管理";
	
	
	/**
	 * Binding-level numbers; nothing in this class reads them.
	 */
	public static final int DEFAULT_APP_DEPT_LEVEL=1;//应用绑定时默认的被绑定的OU的级数
	public static final int DEFAULT_FLOW_DEPT_LEVEL=0;//流程模板中，对于“系统管理OU”的默认绑定级数
	public static final int MAX_DEPT_LEVEL=4;//对于绑定的部门的最大的绑定级数
	
	//下面为定义的应用于流程中的特殊组、特殊OOU的标识字符串
	public static final String SPECIAL_CREATOR_FLAG="_creator";
	/**
	 * These suffixes are spliced into the SPECIAL_GROUP_ and SPECIAL_OOU_ codes below, so changing
	 * one changes every code built from it.
	 */
	public static final String SPECIAL_CENTER_FLAG="_center";
	public static final String SPECIAL_PARENTCENTER_FLAG="_pCenter";
	public static final String SPECIAL_TOPCENTER_FLAG="_tCenter";
	public static final String SPECIAL_FLAG_RECEIVER="_receiver";
	public static final String SPECIAL_FLAG_OTHERORGOU="_otherO";
	/**
	 * Appended after prefixes such as "1_creator", producing codes like 1_creatorOrg and
	 * 1_creatorOU1 that match the seed entries.
	 */
	public static final String SPECIAL_FLAG_ORG="Org";
	public static final String SPECIAL_FlAG_OU="OU";
	public static final String SPECIAL_FlAG_OU1="OU1";
	public static final String SPECIAL_FLAG_OU2="OU2";
	public static final String SPECIAL_FLAG_OU3="OU3";
	public static final String SPECIAL_FLAG_OU4="OU4";
	public static final String SPECIAL_FLAG_OU5="OU5";
	public static final String SPECIAL_FLAG_OU6="OU6";
	public static final String SPECIAL_FLAG_OU7="OU7";
	
	/**	
	 * 按应用系统指定某OU时，其OU内码的前面相同的字符串，比如OU=2_theOUa/O=special中的OU=2_theOU部分
	 * 使用示例，获取应用系统所指定的OU部门的编码：
	 * String theOU=EFlowConst.getTheAppUserOUCode(this.un);
	 */
	public static final String SPECIAL_FLAG_OUBYAPP="OU=2_theOU";
	/**
	 * 按应用系统指定了某一特定的用户时，其用户内码的前面相同的字符串，比如G=2_theUsera/O=special中的G=2_theUser部分
	 * 使用示例，获取应用系统所指定的用户的编码：
	 * String theUserCode=EFlowConst.getTheAppUserOUCode(this.un);
	 */
	public static final String SPECIAL_FLAG_USERBYAPP="G=2_theUser";
	/**
	 * The part shared by SPECIAL_FLAG_OUBYAPP and SPECIAL_FLAG_USERBYAPP. Because
	 * getTheAppUserOUCode cuts at this shorter text, one call serves both the OU and the user
	 * forms.
	 */
	public static final String SPECIAL_FLAG_USEROUBYAPP="=2_the";
	
	//以下为组的内码，根据流程设计，在加载流程或调用流程时识别或获取
	public static final String SPECIAL_GROUP_CREATOR="G=1"+SPECIAL_CREATOR_FLAG+"/O=special";
	public static final String SPECIAL_GROUP_CENTER="G=1"+SPECIAL_CENTER_FLAG+"/O=special";
	/**
	 * Written as a literal rather than built from SPECIAL_PARENTCENTER_FLAG, so the group code is
	 * 1_parentCenter, matching the seed entry G=C:1_parentCenter. The OU constants use the shorter
	 * 1_pCenter.
	 */
	public static final String SPECIAL_GROUP_PARENTCENTER="G=1_parentCenter/O=special";
	public static final String SPECIAL_GROUP_TOPCENTER="G=1_topCenter/O=special";
	public static final String SPECIAL_GROUP_MYSENDER="G=2_mySender/O=special";
	public static final String SPECIAL_GROUP_CURUSER="G=2_curUser/O=special";
	/**
	 * Produces "G=3_receiver/O=special", matching the seed entry with code 3_receiver.
	 */
	public static final String SPECIAL_GROUP_RECEIVER="G=3"+SPECIAL_FLAG_RECEIVER+"/O=special";
	
	/**
	 * Produces "OU=1_creatorOrg/O=special". Constants here cover only Org, OU, OU1 and OU2, while
	 * the seed list defines special OUs up to OU7.
	 */
	public static final String SPECIAL_OOU_CREATOR_ORG="OU=1_creator"+SPECIAL_FLAG_ORG+"/O=special";
	public static final String SPECIAL_OOU_CREATOR_OU="OU=1_creator"+SPECIAL_FlAG_OU+"/O=special";
	public static final String SPECIAL_OOU_CREATOR_OU1="OU=1_creator"+SPECIAL_FlAG_OU1+"/O=special";
	public static final String SPECIAL_OOU_CREATOR_OU2="OU=1_creator"+SPECIAL_FLAG_OU2+"/O=special";
	public static final String SPECIAL_OOU_CENTER_ORG="OU=1_center"+SPECIAL_FLAG_ORG+"/O=special";
	public static final String SPECIAL_OOU_CENTER_OU="OU=1_center"+SPECIAL_FlAG_OU+"/O=special";
	public static final String SPECIAL_OOU_CENTER_OU1="OU=1_center"+SPECIAL_FlAG_OU1+"/O=special";
	public static final String SPECIAL_OOU_CENTER_OU2="OU=1_center"+SPECIAL_FLAG_OU2+"/O=special";
	public static final String SPECIAL_OOU_PARENTCENTER_ORG="OU=1_pCenter"+SPECIAL_FLAG_ORG+"/O=special";
	public static final String SPECIAL_OOU_PARENTCENTER_OU="OU=1_pCenter"+SPECIAL_FlAG_OU+"/O=special";
	public static final String SPECIAL_OOU_PARENTCENTER_OU1="OU=1_pCenter"+SPECIAL_FlAG_OU1+"/O=special";
	public static final String SPECIAL_OOU_PARENTCENTER_OU2="OU=1_pCenter"+SPECIAL_FLAG_OU2+"/O=special";
	public static final String SPECIAL_OOU_TOPCENTER_ORG="OU=1_tCenter"+SPECIAL_FLAG_ORG+"/O=special";
	public static final String SPECIAL_OOU_TOPCENTER_OU="OU=1_tCenter"+SPECIAL_FlAG_OU+"/O=special";
	public static final String SPECIAL_OOU_TOPCENTER_OU1="OU=1_tCenter"+SPECIAL_FlAG_OU1+"/O=special";
	public static final String SPECIAL_OOU_TOPCENTER_OU2="OU=1_tCenter"+SPECIAL_FLAG_OU2+"/O=special";
	/**
	 * Produces "OU=2_myOrg/O=special". The my-variants all share the SPECIAL_FLAG_MYOO prefix.
	 */
	public static final String SPECIAL_OOU_MYORG="OU="+"2_my"+SPECIAL_FLAG_ORG+"/O=special";
	public static final String SPECIAL_OOU_MYOU="OU="+"2_my"+SPECIAL_FlAG_OU+"/O=special";
	public static final String SPECIAL_OOU_MYOU1="OU="+"2_my"+SPECIAL_FlAG_OU1+"/O=special";//"OU=2_myOU1/O=special"
	public static final String SPECIAL_OOU_MYOU2="OU="+"2_my"+SPECIAL_FLAG_OU2+"/O=special";//"OU=2_myOU2/O=special"
	/**
	 * A prefix for startsWith-style checks. No code here uses it, but any "OU=2_my…" code matches
	 * it, and none of the "2_other" codes do.
	 */
	public static final String SPECIAL_FLAG_MYOO="OU="+"2_my";//"OU=2_my"供做判断之用
	public static final String SPECIAL_OOU_OTHERORG="OU="+"2_other"+SPECIAL_FLAG_ORG+"/O=special";
	public static final String SPECIAL_OOU_OTHEROU="OU="+"2_other"+SPECIAL_FlAG_OU+"/O=special";
	public static final String SPECIAL_OOU_OTHEROU1="OU="+"2_other"+SPECIAL_FlAG_OU1+"/O=special";
	/**
	 * Like SPECIAL_FLAG_MYOO, but for the other-variants; "OU=2_my…" codes do not start with
	 * "OU=2_other".
	 */
	public static final String SPECIAL_FLAG_OTHEROO="OU="+"2_other";//"OU=2_other"供做判断之用其中不包括2_my
	/**
	 * Builds "OU=3_receiverOrg/O=special" and the matching OU, OU1 and OU2 forms.
	 */
	public static final String SPECIAL_OOU_RECEIBER_ORG="OU=3_receiver"+SPECIAL_FLAG_ORG+"/O=special";
	public static final String SPECIAL_OOU_RECEIBER_OU="OU=3_receiver"+SPECIAL_FlAG_OU+"/O=special";
	public static final String SPECIAL_OOU_RECEIBER_OU1="OU=3_receiver"+SPECIAL_FlAG_OU1+"/O=special";
	public static final String SPECIAL_OOU_RECEIBER_OU2="OU=3_receiver"+SPECIAL_FLAG_OU2+"/O=special";
	
	//当操作人可能拥有多个祖先线程时，要引用主线程或子线程时的分割采用此分割符
	public static final String ANCESTOR_THREADID_SEPERATOR=",";
	
	//EABnP中的预定列表的String，通常用于系统的初始化等
	private static final String[] INIT_EFLOW_OBJECT_ARRAY_PRIVATE={
		"SYS=C:"+RALROTRA_SYS_CODE+SUB_SEPARATOR+PRE_NAME+SUB_EQUAL_MARK+"EABnP系统管理"+SUB_SEPARATOR+PRE_SEQUENCE_NUMBER+SUB_EQUAL_MARK+0+";对EABnP本身的管理系统",
		"O="+PRE_CODE+SUB_EQUAL_MARK+ALL_ORG_CODE+SUB_SEPARATOR+PRE_NAME+SUB_EQUAL_MARK+"虚拟全体单位"+SUB_SEPARATOR+PRE_SEQUENCE_NUMBER+SUB_EQUAL_MARK+0+";这是一个虚拟的单位，代表所有单位",
		"OU="+PRE_CODE+SUB_EQUAL_MARK+ORG_MYSELFOU_CODE+SUB_SEPARATOR+PRE_NAME+SUB_EQUAL_MARK+ORG_MYSELFOU_CODE+SUB_SEPARATOR+PRE_SEQUENCE_NUMBER+SUB_EQUAL_MARK+0+"/O="+ALL_ORG_CODE+";Org",//管理机构本身
		"APP=C:esa,N:EABnP系统管理,SN:0"+"/"+ALL_ORG_UN+";EABnP管理系统在全局范围内的应用",
		"G=C:superAdm,N:EABnP超级用户组,SN:0"+"/"+"APP="+RALROTRA_SYS_CODE+"/"+ALL_ORG_UN+";该组成员为超级管理员",
		"G=C:sysAppAdm,N:系统应用管理者,SN:10"+"/"+"APP="+RALROTRA_SYS_CODE+"/"+ALL_ORG_UN+";该组成员可以对系统、应用进行管理",
		"G=C:orgAdm,N:组织管理者,SN:20"+"/"+"APP="+RALROTRA_SYS_CODE+"/"+ALL_ORG_UN+";该组成员可以新建、编辑、删除组织",
		"G=C:groupAdm,N:全局群组管理者,SN:30"+"/"+"APP="+RALROTRA_SYS_CODE+"/"+ALL_ORG_UN+";该组成员可以对全局的群组进行管理",
		"G=C:userAdm,N:全局用户管理者,SN:40"+"/"+"APP="+RALROTRA_SYS_CODE+"/"+ALL_ORG_UN+";该组成员可以对全局的群组进行管理",
		"U=C:root,N:超级用户,SN:0"+"/"+ALL_ORG_UN+";EABnP系统的超级管理员",
		"O=C:special,N:特殊组织,SN:1"+";用来包含在流程中使用的特殊部门、群组的“特殊组织”",
		"OU=C:1_creatorOrg,N:流程发起者Org,SN:1"+"/"+SPECIAL_ORG_UN+";流程发起者所处的Org",
		"OU=C:1_creatorOU,N:流程发起者OU,SN:2"+"/"+SPECIAL_ORG_UN+";流程发起者所处OU",
		"OU=C:1_creatorOU1,N:流程发起者OU1,SN:3"+"/"+SPECIAL_ORG_UN+";流程发起者所处OU1",
		"OU=C:1_creatorOU2,N:流程发起者OU2,SN:4"+"/"+SPECIAL_ORG_UN+";流程发起者所处OU2",
		"OU=C:1_creatorOU3,N:流程发起者OU3,SN:5"+"/"+SPECIAL_ORG_UN+";流程发起者所处OU3",
		"OU=C:1_creatorOU4,N:流程发起者OU4,SN:6"+"/"+SPECIAL_ORG_UN+";流程发起者所处OU4",
		"OU=C:1_creatorOU5,N:流程发起者OU5,SN:7"+"/"+SPECIAL_ORG_UN+";流程发起者所处OU5",
		"OU=C:1_creatorOU6,N:流程发起者OU6,SN:8"+"/"+SPECIAL_ORG_UN+";流程发起者所处OU6",
		"OU=C:1_creatorOU7,N:流程发起者OU7,SN:9"+"/"+SPECIAL_ORG_UN+";流程发起者所处OU7",
		"OU=C:1_centerOrg,N:当前中心Org,SN:11"+"/"+SPECIAL_ORG_UN+";当前中心所处的Org",
		"OU=C:1_centerOU,N:当前中心OU,SN:12"+"/"+SPECIAL_ORG_UN+";当前中心所处OU",
		"OU=C:1_centerOU1,N:当前中心OU1,SN:13"+"/"+SPECIAL_ORG_UN+";当前中心所处OU1",
		"OU=C:1_centerOU2,N:当前中心OU2,SN:14"+"/"+SPECIAL_ORG_UN+";当前中心所处OU2",
		"OU=C:1_centerOU3,N:当前中心OU3,SN:15"+"/"+SPECIAL_ORG_UN+";当前中心所处OU3",
		"OU=C:1_centerOU4,N:当前中心OU4,SN:16"+"/"+SPECIAL_ORG_UN+";当前中心所处OU4",
		"OU=C:1_centerOU5,N:当前中心OU5,SN:17"+"/"+SPECIAL_ORG_UN+";当前中心所处OU5",
		"OU=C:1_centerOU6,N:当前中心OU6,SN:18"+"/"+SPECIAL_ORG_UN+";当前中心所处OU6",
		"OU=C:1_centerOU7,N:当前中心OU7,SN:19"+"/"+SPECIAL_ORG_UN+";当前中心所处OU7",
		"OU=C:1_pCenterOrg,N:父流程中心Org,SN:21"+"/"+SPECIAL_ORG_UN+";父流程中心所处的Org",
		"OU=C:1_pCenterOU,N:父流程中心OU,SN:22"+"/"+SPECIAL_ORG_UN+";父流程中心所处OU",
		"OU=C:1_pCenterOU1,N:父流程中心OU1,SN:23"+"/"+SPECIAL_ORG_UN+";父流程中心所处OU1",
		"OU=C:1_pCenterOU2,N:父流程中心OU2,SN:24"+"/"+SPECIAL_ORG_UN+";父流程中心所处OU2",
		"OU=C:1_pCenterOU3,N:父流程中心OU3,SN:25"+"/"+SPECIAL_ORG_UN+";父流程中心所处OU3",
		"OU=C:1_pCenterOU4,N:父流程中心OU4,SN:26"+"/"+SPECIAL_ORG_UN+";父流程中心所处OU4",
		"OU=C:1_pCenterOU5,N:父流程中心OU5,SN:27"+"/"+SPECIAL_ORG_UN+";父流程中心所处OU5",
		"OU=C:1_pCenterOU6,N:父流程中心OU6,SN:28"+"/"+SPECIAL_ORG_UN+";父流程中心所处OU6",
		"OU=C:1_pCenterOU7,N:父流程中心OU7,SN:29"+"/"+SPECIAL_ORG_UN+";父流程中心所处OU7",
		"OU=C:1_tCenterOrg,N:根流程中心Org,SN:31"+"/"+SPECIAL_ORG_UN+";根流程中心所处的Org",
		"OU=C:1_tCenterOU,N:根流程中心OU,SN:32"+"/"+SPECIAL_ORG_UN+";根流程中心所处OU",
		"OU=C:1_tCenterOU1,N:根流程中心OU1,SN:33"+"/"+SPECIAL_ORG_UN+";根流程中心所处OU1",
		"OU=C:1_tCenterOU2,N:根流程中心OU2,SN:34"+"/"+SPECIAL_ORG_UN+";根流程中心所处OU2",
		"OU=C:1_tCenterOU3,N:根流程中心OU3,SN:35"+"/"+SPECIAL_ORG_UN+";根流程中心所处OU3",
		"OU=C:1_tCenterOU4,N:根流程中心OU4,SN:36"+"/"+SPECIAL_ORG_UN+";根流程中心所处OU4",
		"OU=C:1_tCenterOU5,N:根流程中心OU5,SN:37"+"/"+SPECIAL_ORG_UN+";根流程中心所处OU5",
		"OU=C:1_tCenterOU6,N:根流程中心OU6,SN:38"+"/"+SPECIAL_ORG_UN+";根流程中心所处OU6",
		"OU=C:1_tCenterOU7,N:根流程中心OU7,SN:39"+"/"+SPECIAL_ORG_UN+";根流程中心所处OU7",
		"OU=C:2_myOrg,N:本Org,SN:41"+"/"+SPECIAL_ORG_UN+";操作人的组织",
		"OU=C:2_myOU,N:本OU,SN:42"+"/"+SPECIAL_ORG_UN+";操作人的部门（根据OU级别指定）",
		"OU=C:2_myOU1,N:本OU1,SN:43"+"/"+SPECIAL_ORG_UN+";操作人所处的OU1",
		"OU=C:2_myOU2,N:本OU2,SN:44"+"/"+SPECIAL_ORG_UN+";操作人所处的OU2",
		"OU=C:2_myOU3,N:本OU3,SN:45"+"/"+SPECIAL_ORG_UN+";操作人所处的OU3",
		"OU=C:2_myOU4,N:本OU4,SN:46"+"/"+SPECIAL_ORG_UN+";操作人所处的OU4",
		"OU=C:2_myOU5,N:本OU5,SN:47"+"/"+SPECIAL_ORG_UN+";操作人所处的OU5",
		"OU=C:2_myOU6,N:本OU6,SN:48"+"/"+SPECIAL_ORG_UN+";操作人所处的OU6",
		"OU=C:2_myOU7,N:本OU7,SN:49"+"/"+SPECIAL_ORG_UN+";操作人所处的OU7",
		"OU=C:2_otherOrg,N:外Org,SN:51"+"/"+SPECIAL_ORG_UN+";其他的组织",
		"OU=C:2_otherOU,N:外OU,SN:52"+"/"+SPECIAL_ORG_UN+";其他部门",
		"OU=C:2_otherOU1,N:外OU1,SN:53"+"/"+SPECIAL_ORG_UN+";其他OU1",
		"OU=C:2_otherOU2,N:外OU2,SN:54"+"/"+SPECIAL_ORG_UN+";相同OU1下外OU2",
		"OU=C:2_otherOU3,N:外OU3,SN:55"+"/"+SPECIAL_ORG_UN+";相同OU2下外OU3",
		"OU=C:2_otherOU4,N:外OU4,SN:56"+"/"+SPECIAL_ORG_UN+";相同OU3下外OU4",
		"OU=C:2_otherOU5,N:外OU5,SN:57"+"/"+SPECIAL_ORG_UN+";相同OU4下外OU5",
		"OU=C:2_otherOU6,N:外OU6,SN:58"+"/"+SPECIAL_ORG_UN+";相同OU5下外OU6",
		"OU=C:2_otherOU7,N:外OU7,SN:59"+"/"+SPECIAL_ORG_UN+";相同OU6下外OU7",
		"OU=C:2_theOUa,N:应用指定部门A,SN:60"+"/"+SPECIAL_ORG_UN+";由应用程序指定的部门A",
		"OU=C:2_theOUb,N:应用指定部门B,SN:60"+"/"+SPECIAL_ORG_UN+";由应用程序指定的部门B",
		"OU=C:2_theOUc,N:应用指定部门C,SN:60"+"/"+SPECIAL_ORG_UN+";由应用程序指定的部门C",
		"OU=C:2_theOUd,N:应用指定部门D,SN:60"+"/"+SPECIAL_ORG_UN+";由应用程序指定的部门D",
		"OU=C:2_theOUe,N:应用指定部门E,SN:60"+"/"+SPECIAL_ORG_UN+";由应用程序指定的部门E",
		"OU=C:3_receiverOrg,N:发送接收人ORG,SN:61"+"/"+SPECIAL_ORG_UN+";发送接收人所处的组织",
		"OU=C:3_receiverOU,N:发送接收人部门,SN:62"+"/"+SPECIAL_ORG_UN+";发送接收人所处部门",
		"OU=C:3_receiverOU1,N:发送接收人OU1,SN:63"+"/"+SPECIAL_ORG_UN+";发送接收人所处OU1",
		"OU=C:3_receiverOU2,N:发送接收人OU2,SN:64"+"/"+SPECIAL_ORG_UN+";发送接收人所处OU2",
		"OU=C:3_receiverOU3,N:发送接收人OU3,SN:64"+"/"+SPECIAL_ORG_UN+";发送接收人所处OU3",
		"OU=C:3_receiverOU4,N:发送接收人OU4,SN:64"+"/"+SPECIAL_ORG_UN+";发送接收人所处OU4",
		"OU=C:3_receiverOU5,N:发送接收人OU5,SN:64"+"/"+SPECIAL_ORG_UN+";发送接收人所处OU5",
		"OU=C:3_receiverOU6,N:发送接收人OU6,SN:64"+"/"+SPECIAL_ORG_UN+";发送接收人所处OU6",
		"OU=C:3_receiverOU7,N:发送接收人OU7,SN:64"+"/"+SPECIAL_ORG_UN+";发送接收人所处OU7",
		"G=C:1_creator,N:流程发起者,SN:0"+"/"+SPECIAL_ORG_UN+";流程发起者",
		"G=C:1_center,N:流程中心,SN:1"+"/"+SPECIAL_ORG_UN+";流程的中心",
		"G=C:1_parentCenter,N:父流程中心,SN:2"+"/"+SPECIAL_ORG_UN+";父流程的中心",
		"G=C:1_topCenter,N:根流程中心,SN:2"+"/"+SPECIAL_ORG_UN+";父流程的中心",
		"G=C:2_curUser,N:当前操作人,SN:4"+"/"+SPECIAL_ORG_UN+";本人",
		"G=C:2_theUsera,N:应用指定的用户A,SN:6"+"/"+SPECIAL_ORG_UN+";应用指定的用户A",
		"G=C:2_theUserb,N:应用指定的用户B,SN:6"+"/"+SPECIAL_ORG_UN+";应用指定的用户B",
		"G=C:2_theUserc,N:应用指定的用户C,SN:6"+"/"+SPECIAL_ORG_UN+";应用指定的用户C",
		"G=C:2_theUserd,N:应用指定的用户D,SN:6"+"/"+SPECIAL_ORG_UN+";应用指定的用户D",
		"G=C:2_theUsere,N:应用指定的用户E,SN:6"+"/"+SPECIAL_ORG_UN+";应用指定的用户E",
		"G=C:2_mySender,N:当前操作人的发送人,SN:3"+"/"+SPECIAL_ORG_UN+";本人的发送人",
		"G=C:3_receiver,N:发送操作的接收人,SN:5"+"/"+SPECIAL_ORG_UN+";发送接收人",
		
	};
	/**超级用户的默认初始化时的密码*/
	public static final String ROOT_DEFAULT_PASSWORD="password";
	/**超级用户在EABnP中的默认完整的编码*/
	public static String ROOT_UN="U=root/O=all";
	
	/**
	 * Declared after INIT_EFLOW_OBJECT_ARRAY_PRIVATE on purpose: static fields initialise in
	 * textual order, so the array is already filled when it is passed to FixedArray. Moving this
	 * line above the array would pass null.
	 */
	public static FixedArray INIT_EFLOW_OBJECT_ARRAY=new FixedArray(INIT_EFLOW_OBJECT_ARRAY_PRIVATE);

	/**当表示二个元素之间关系时，采用的分隔符*/
	public static final String SEPERATOR_BETWEEN_TWO_ENTITY="@";
	/**流程模板信息的标记：0*/
	public static final String PROCESSINFO_FLOW="0";
	/**步骤模板信息的标记：1*/
	public static final String PROCESSINFO_STEP="1";
	/**流程的发起人：2*/
	public static final String PROCESSINFO_CREATOR="2";
	/**表单的字段内容：3*/
	public static final String PROCESSINFO_FORM="3";
	/**处理的动作的标记：4*/
	public static final String PROCESSINFO_ACTION="4";
	/**处理意见的标记：5*/
	public static final String PROCESSINFO_COMMENT="5";
	/**现任处理人的标记：6*/
	public static final String PROCESSINFO_CUREDITOR="6";
	/**处理记录的标记：7*/
	public static final String PROCESSINFO_RECORD="7";
	
	/**
	 * The action inner code and display name used when a process is started.
	 */
	public static final String LAUNCH_PROCESS_ACT_UN="ACT=launch";
	public static final String LAUNCH_PROCESS_ACT_NAME="启动流程";
	
	//用于发送消息时的替代字符串，比如U表示当前操作者，OU1、OU2、OU3、OU4表示操作者所处的不同级别的部门，O表示其组织
	public static final String SEND_MSG_USER="{U}";
	public static final String SEND_MSG_OU="{OU}";
	public static final String SEND_MSG_OU1="{OU1}";
	public static final String SEND_MSG_OU2="{OU2}";
	public static final String SEND_MSG_OU3="{OU3}";
	public static final String SEND_MSG_OU4="{OU4}";
	public static final String SEND_MSG_O="{O}";
	/**
	 * Text appended after a message, as a trailing confirmation question.
	 */
	public static final String SEND_MSG_POSTFIX="，是否确定？";
	
	public static final String MAIN_THREAD="主流程";
	public static final String SUB_THREAD="子流程：";
	
	/**
	 * An error code and its message, kept side by side as one pair.
	 */
	public static final String ERRCODE_SEND_NOTEDITOR="3003";
	public static final String ERRMSG_SEND_NOTEDITOR="被收回或已被他人完成";
	
	/**
	 * The _ID names pair by position with the _CODE and _NAME values below: base, new, changed and
	 * removed users.
	 */
	public static final String MAINTENANCE_OU_ID="MAINTENANCE_OU_ID";//人员维护界面的OUID的名称
	public static final String MAINTENANCE_OU_NEW_ID="MAINTENANCE_OU_NEW_ID";//人员维护界面的新增部门ID名称
	public static final String MAINTENANCE_OU_CHANGE_ID="MAINTENANCE_OU_CHANGE_ID";//人员维护界面的OU变动部门ID名称
	public static final String MAINTENANCE_OU_DEL_ID="MAINTENANCE_OU_DEL_ID";//删除，即从USERBELONG中移除，而不是在数据库中删除
	/**
	 * The codes all begin with "esa_", the esa system code.
	 */
	public static final String MAINTENANCE_OU_CODE="esa_mOU";
	public static final String MAINTENANCE_OU_NEW_CODE="esa_mOUNew";//人员维护界面的新增用户系统的OU的编码
	public static final String MAINTENANCE_OU_CHANGE_CODE="esa_mOUChange";//人员维护界面的人员变动的OU的编码
	public static final String MAINTENANCE_OU_DEL_CODE="esa_mOUDel";
	public static final String MAINTENANCE_OU_NAME="人员维护";
	public static final String MAINTENANCE_OU_NEW_NAME="新增的用户";
	public static final String MAINTENANCE_OU_CHANGE_NAME="修改的用户";
	public static final String MAINTENANCE_OU_DEL_NAME="禁用的用户";
	
	/**
	 * 常量类，不允许实例化
	 */
	private EFlowConst()
	{
		
	}
	
	/**
	 * 根据类似于“OU=2_theOUa/O=special”或“G=2_theUsera/O=special”这样的指定应用系统的OU或Users的内码，获取其对指定的OU或User的编码，如“OUa”、“Usera”等。供下一步的获取单位或用户具体编码用
	 * @param un
	 * @return
	 */
	public static String getTheAppUserOUCode(String un)
	{
		// Takes the text after "=2_the", then the text before "/O=special". For
		// "G=2_theUserb/O=special" this gives "Userb/O=special" and then "Userb"; for
		// "OU=2_theOUc/O=special" it gives "OUc".
		return StringUtil.getLeftString(StringUtil.getRightString(un, SPECIAL_FLAG_USEROUBYAPP), "/O=special");
	}
	
	/**
	 * 指定是否为系统元素，比如O=all、特殊群组appAdm在其所属的APP内均为系统元素
	 * @param un
	 * @return
	 */
	public static boolean isSysElement(String un)
	{
		// Null and empty input are rejected first, so the equals and startsWith calls below never
		// run on null.
		if(StringUtil.isNullOrEmptyStr(un))
			return false;
		// Exact matches for SYS=esa, O=all, O=special and the root user, plus any element placed
		// under the esa application.
		if(un.equals(RALROTRA_SYS_UN)||un.equals(ALL_ORG_UN)||un.equals(SPECIAL_ORG_UN)
				||un.equals("U=root/O=all")||un.startsWith("APP="+RALROTRA_SYS_CODE+"/"))
			return true;
		// The app-admin and app-config groups count as system elements in every application,
		// because only the "G=code/" prefix is checked.
		if(un.startsWith("G="+GROUP_APP_ADM_CODE+"/")||un.startsWith("G="+GROUP_APP_CFG_CODE+"/"))
			return true;
		// These three admin groups count only under APP=esa, but for any organisation that
		// follows.
		if(un.startsWith("G=ou1Adm/APP=esa/")
			||un.startsWith("G=ou2Adm/APP=esa/")
			||un.startsWith("G=adm/APP=esa/"))
			return true;
		// The five global groups from the seed list, each matched only in its exact full form
		// under O=all.
		if(un.equals("G=superAdm/APP=esa/O=all")
			||un.equals("G=sysAppAdm/APP=esa/O=all")
			||un.equals("G=orgAdm/APP=esa/O=all")
			||un.equals("G=groupAdm/APP=esa/O=all")
			||un.equals("G=userAdm/APP=esa/O=all"))
			return true;
		// This is the catch-all for every placeholder under the special organisation, such as
		// "OU=2_myOU1/O=special". The leading "/" means the bare "O=special" is matched only by
		// the equals check above.
		if(un.endsWith("/"+SPECIAL_ORG_UN))
			return true;
		return false;
	}
	/**
	 * Unlike isSysElement, the suffix here has no leading "/", so the bare "O=special" also
	 * returns true, as does any string ending in those characters.
	 */
	public static boolean isSpecialGroupOrOU(String un)
	{
		if(un==null)
			return false;
		
		return un.endsWith(SPECIAL_ORG_UN);
	}
	/**
	 * 判断某字符串是否含有消息要替换的变量？
	 * @param str
	 * @return
	 */
	public static boolean hasMsgPara(String str)
	{
		// Returns true only when the text between the braces is non-blank after trim, so "{OU1}"
		// counts and "{ }" does not.
		if(StringUtil.isNullOrEmptyStr(str))
			return false;
		return StringUtil.isNotNullEmptyStr(StringUtil.getStringBetween(str, "{","}").trim());
	}
	
	/**
	 * 在EABnP中，配置文件的格式，如：OU=C:op,N:操作员,SN:0/O=all;EABnP管理系统内的OU
	 * @param str
	 * @return
	 */
	public static String getCodeFromCfgStr(String str)
	{
		// For "OU=C:op,N:操作员,SN:0/O=all" this gives "op", the text after "C:" up to the next
		// comma. The C field is therefore expected to have another field after it.
		return StringUtil.getStringBetween(str,"C:",SUB_SEPARATOR);
	}
	
	/**
	 * 在EABnP中，配置文件的格式，如：OU=C:op,N:操作员,SN:0/O=all;EABnP管理系统内的OU
	 * @param str
	 * @return
	 */
	public static String getNameFromCfgStr(String str)
	{
		// The parent path after "/" is dropped first, so ",N:" and "," are searched only within
		// the element's own fields.
		String tempObject=str;
		if(StringUtil.isContains(tempObject, "/"))
			tempObject=StringUtil.getLeftString(tempObject, "/");
		// For "OU=C:op,N:操作员,SN:0" this leaves "操作员,SN:0", and the comma cut below leaves "操作员".
		// With no "/", as in GROUP_APP_ADM, the ";" description is also removed by the comma cut.
		tempObject=StringUtil.getRightStringBack(tempObject, EFlowConst.SUB_SEPARATOR+"N"+EFlowConst.SUB_EQUAL_MARK);
		if(StringUtil.isContains(tempObject, ","))
			tempObject=StringUtil.getLeftString(tempObject, ",");
		
		return tempObject;
	}
	
	/**
	 * 在EABnP中，配置文件的格式，如：OU=C:op,N:操作员,A:op001,SN:0/O=all;EABnP管理系统内的OU
	 * @param str
	 * @return
	 */
	public static String getAliasFromCfgStr(String str)
	{
		//去掉“/”之后的上级部分
		String tempObject=str;
		// As in getNameFromCfgStr, the parent path is dropped first.
		if(StringUtil.isContains(tempObject, "/"))
			tempObject=StringUtil.getLeftString(tempObject, "/");
		// This expects the alias to be followed by another comma field. In
		// "OU=C:op,N:操作员,A:op001,SN:0" the text between ",A:" and "," is "op001".
		tempObject=StringUtil.getStringBetween(tempObject, EFlowConst.SUB_SEPARATOR+"A"+EFlowConst.SUB_EQUAL_MARK, EFlowConst.SUB_SEPARATOR);
		return tempObject;
	}
	
	/**
	 * 在EABnP中，配置文件的格式，如：OU=C:op,N:操作员,SN:0/O=all;EABnP管理系统内的OU
	 * @param str
	 * @return
	 */
	public static int getSNFromCfgSTr(String str)
	{
		// Dropping the parent path first means "SN:1/O=special;…" is reduced to a field ending in
		// "1".
		String tempObject=str;
		if(StringUtil.isContains(tempObject, "/"))
			tempObject=StringUtil.getLeftString(tempObject, "/");
		
		// Text after ",SN:" must be a bare integer up to the "/", the ";" or the end. Anything
		// else fails to parse and gives 1000.
		tempObject=StringUtil.getRightStringBack(tempObject, EFlowConst.SUB_SEPARATOR+"SN"+EFlowConst.SUB_EQUAL_MARK);
		// This cut matters only for strings without "/", such as "G=C:appAdm,N:…,SN:0;…", where it
		// turns "0;…" into "0".
		if(StringUtil.isContains(tempObject, COMMON_SEPERATOR))
			tempObject=StringUtil.getLeftString(tempObject, COMMON_SEPERATOR);
		if(StringUtil.isNullOrEmptyStr(tempObject))
			return 1000;
		else
		{
			// Integer.valueOf throws NumberFormatException for non-digits or values outside the
			// int range, and the catch leaves seq at 1000. For example, "SN:12a" gives 1000.
			int seq=1000;
			try{
				seq=Integer.valueOf(tempObject);
			}catch(Exception ex){}
			return seq;
		}
	}
	
	/**
	 * 根据组织单位内码，指定是否为组织的“系统管理OU”（组织单位）
	 * @param un
	 * @return
	 */
	public static boolean isOrgOU(String un)
	{
		// There is no null check here, so a null un throws NullPointerException. The test is a
		// plain prefix match against "OU=org/O=".
		return un.startsWith(ORG_MYSELFOU_FLAG);
	}
}
