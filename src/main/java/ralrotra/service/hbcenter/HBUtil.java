package ralrotra.service.hbcenter;

import ralrotra.basic.exception.RalroTraRuntimeException;
import ralrotra.basic.result.GResult;
import ralrotra.basic.result.IResult;
import ralrotra.basic.result.SimpleResult;
import ralrotra.basic.util.StringUtil;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.CharArrayReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Reader;
import java.io.Serializable;
import java.sql.Blob;
import java.sql.Clob;
import java.util.List;

import org.hibernate.Hibernate;
import org.hibernate.HibernateException;
import org.hibernate.Interceptor;
import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.SessionFactory;

/**
 * Hibernate中常用方法
 */
public final class HBUtil {
	/** 持久类中对应的ID属性名 */
	public static final String PROPERTY_NAME_ID = "id";
	/** 持久类中对应的代码属性名 */
	public static final String PROPERTY_NAME_CODE = "code";
	
	/**
	 * HQL condition fragments that are always true or always false, for places where a where
	 * clause needs a fixed condition.
	 */
	public static final String TRUE_STR = "1=1";
	
	public static final String FALSE_STR = "1!=1";
	
	private HBUtil() {}
	
	/**
	 * 判断CLOB字段是否为空串或者null
	 * @param clob 要判断的Clob
	 * @return 如果为空，则为true
	 */
	public static boolean isNullClob(Clob clob) {
		if(clob == null) {
			return true;
		}
		try {
			// Only length 0 counts as empty. If the length cannot be read, the trace is printed
			// and the Clob counts as non-empty.
			if(clob.length() >= 1L) {
				return false;
			} else {
				return true;
			}
		} catch(Exception ex) {
			ex.printStackTrace();
		}
		return false;
	}
	
	/**
	 * 判断BLOB字段是否为空串或者null
	 * @param blob 要判断的blob字段
	 * @return 如果为空，则为true
	 */
	public static boolean isNullBlob(Blob blob) {
		if(blob == null) {
			return true;
		}
		try {
			// Only length 0 counts as empty. A read error counts as non-empty.
			if(blob.length() >= 1L) {
				return false;
			} else {
				return true;
			}
		} catch(Exception ex) {
			ex.printStackTrace();
		}
		return false;
	}
	
	/**
	 * 将字符串转换为Clob
	 */
	public static Clob strToClob(String str) {
		if(StringUtil.isNullOrEmptyStr(str)) {
			// Null and "" both give an empty Clob, so the value read back is "" rather than null.
			return Hibernate.createClob("");
		}
		
		char[] chars = str.toCharArray();
		Reader reader = new CharArrayReader(chars);
		// The length is given in chars, matching the reader over the same array.
		return Hibernate.createClob(reader, chars.length);
	}
	
	/**
	 * 将Clob中的字符串取出
	 */
	public static String clobToString(Clob clob) {
		if(clob == null) {
			return null;
		}
		
		StringBuffer sb = new StringBuffer();
		Reader reader = null;
		try {
			reader = clob.getCharacterStream();
			BufferedReader br = new BufferedReader(reader);
			int c;
			// Characters are copied as read, line terminators included.
			while ((c = br.read()) != -1) {
				sb.append((char) c);
			}
		} catch (Exception ex) {
			throw new RalroTraRuntimeException("将Clob读取为字符串失败", ex);
		} finally {
			if(reader != null) {
				try {
					reader.close();
				} catch(Exception ignore) {
				}
			}
		}
		
		return sb.toString();
	}
	
	/**
	 * 从Blob数据域得到对象
	 * @param blob Blob数据域
	 * @return 转换成功则返回对象，blob为null时返回null，失败则抛出异常
	 */
	public static Object blobToObj(Blob blob) {
		if(blob == null) {
			return null;
		}
		
		// Any failure, including a class of the stored object that cannot be found, is
		// rethrown as RalroTraRuntimeException; the stream is closed either way.
		try (ObjectInputStream objIn = new ObjectInputStream(blob.getBinaryStream())) {
			return objIn.readObject();
		} catch(Exception ex) {
			throw new RalroTraRuntimeException("将Blob转换为对象失败", ex);
		}
	}
	
	/**
	 * 将对象序列化为Blob
	 * @param obj 对象
	 * @return Blob,如果失败则会抛出异常
	 */
	public static Blob objToBlob(Serializable obj) {
		/*
		 * 具体的实现逻辑:
		 * 1.新建byte数组输出流
		 * 2.新建对象输出流，写入byte数组输出流
		 * 3.将对象写入对象输出流
		 * 4.新建byte数组输入流
		 * 5.建blob
		 * 6.关闭所有流
		 */
		
		ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
		ByteArrayInputStream byteIn = null;
		ObjectOutputStream objOut = null;
		Blob blob = null;
		
		try {
			objOut = new ObjectOutputStream(byteOut);
			objOut.writeObject(obj);
			byteIn = new ByteArrayInputStream(byteOut.toByteArray());
			
			blob = Hibernate.createBlob(byteIn);
			
			// Closing byte-array streams has no effect on their contents, so closing them after
			// createBlob leaves the Blob's source readable.
			objOut.close();
			byteOut.close();
			byteIn.close();
			
			return blob;
		} catch(Exception ex) {
			throw new RalroTraRuntimeException("序列化对象为Blob失败", ex);
		}
	}
	
	/**
	 * 使用当前Session保存或更新对象
	 * @param session Session
	 * @param obj 要保存或更新的obj
	 * @return 执行结果
	 */
	public static IResult SaveOrUpdateObject_CacheEx(Session session, Object obj) {
		try {
			// Each of these helpers starts and commits its own transaction on the given session.
			// On an exception the transaction is neither committed nor rolled back here, so the
			// caller has to roll back or close.
			session.beginTransaction();
			session.saveOrUpdate(obj);
			session.flush();
			session.getTransaction().commit();
		} catch (Exception ex) {
			return GResult.newFailureResult("保存或更新对象失败", ex);
		}
		
		return SimpleResult.SUCCESS;
	}
	
	/**
	 * 使用当前Session修改对象
	 * @param session Session
	 * @param obj 要更新的obj
	 * @return 执行结果
	 */
	public static IResult updateObject_CatchEx(Session session, Object obj) {
		try {
			session.beginTransaction();
			session.update(obj);
			session.flush();
			session.getTransaction().commit();
		} catch (Exception ex) {
			return GResult.newFailureResult("更新对象失败", ex);
		}
		
		return SimpleResult.SUCCESS;
	}
	
	
	/**
	 * 使用当前会话往数据库中插入数据
	 * @param session 会话
	 * @param obj 要保存的对象
	 * @return 如果成功，则执行结果GResult的result的是对象的标识符，否则说明插入失败
	 */
	public static GResult saveObject_CacheEx(Session session, Object obj) {
		Serializable pk;
		try {
			session.beginTransaction();
			pk = session.save(obj);
			session.flush();
			session.getTransaction().commit();
		} catch (Exception ex) {
			return GResult.newFailureResult("保存对象失败", ex);
		}
		
		return GResult.newSuccessResult(pk);
	}
	
	/**
	 * 打开一个Session （使用拦截器）
	 * @param sessionFactory 会话工厂
	 * @param interceptor 会话使用的拦截器
	 * @return 如果成功，则结果对象为Hibernate会话，否则为失败结果
	 */
	public static GResult openSession_CatchEx(SessionFactory sessionFactory, Interceptor interceptor) {
		org.hibernate.classic.Session session;
		try {
			session = sessionFactory.openSession(interceptor);
		} catch (Exception ex) {
			return GResult.newFailureResult("打开Hibernate会话失败", ex);
		}
		return GResult.newSuccessResult(session);
	}
	
	/**
	 * 打开一个Session
	 * @param sessionFactory 会话工厂
	 * @return 如果成功，则结果对象为Hibernate会话，否则为失败结果
	 */
	public static GResult openSession_CatchEx(SessionFactory sessionFactory) {
		org.hibernate.classic.Session session;
		try {
			session = sessionFactory.openSession();
		} catch (Exception ex) {
			return GResult.newFailureResult("打开Hibernate会话失败", ex);
		}
		return GResult.newSuccessResult(session);
	}
	
	/**
	 * 使用当前会话删除对象
	 * @param session 会话
	 * @param obj 要删除的对象
	 * @return 如果成功，则执行结果为SUCCESS，否则说明删除失败
	 */
	public static IResult deleteObject_CatchEx(Session session, Object obj) {
		// A null object is treated as already deleted and returns success without touching the
		// session.
		if(obj == null) {
			return SimpleResult.SUCCESS;
		}
		
		try {
			session.beginTransaction();
			session.delete(obj);
			session.flush();
			session.getTransaction().commit();
		} catch (Exception ex) {
			return GResult.newFailureResult("删除对象" + obj.toString() + "失败", ex);
		}
		
		return SimpleResult.SUCCESS;
	}

	/**
	 * 回滚并关闭Session
	 * @param session 要回滚并关闭的Session
	 * @return 执行结果
	 */
	public static IResult rollBackAndClose(Session session) {
		try {
			if(session.getTransaction().isActive()) {
				session.getTransaction().rollback();
			}
		} catch(Exception ex) {
			return GResult.newFailureResult("回滚并关闭会话失败", ex);
		} finally {
			if(session.isOpen()) {
				session.close();
			}
		}
		
		return SimpleResult.SUCCESS;
	}
	
	/**
	 * 回滚SQL
	 * @param session 要回滚的Session
	 * @return 执行结果
	 */
	public static IResult rollBackSession(Session session) {
		try {
			session.getTransaction().rollback();
		} catch(Exception ex) {
			return GResult.newFailureResult("SQL回滚失败", ex);
		}
		
		return SimpleResult.SUCCESS;
	}
	
	/** 
	 * 查询是否存在指定属性值的唯一对象
	 * @param session 会话
	 * @param className 对象类名
	 * @param propertyName 属性名
	 * @param propertyValue 属性值
	 * @return 对象，如果不存在则为null
	 */
	public static Object queryUniqueObjByProperty(Session session, String className, String propertyName, String propertyValue) {
		// Only the value is bound as a parameter. The class and property names go into the query
		// text exactly as given.
		String[] parts = new String[] {
			"from ",
			className,
			" as obj where obj.",
			propertyName,
			"=:value"
		};
		
		Query q = session.createQuery(StringUtil.joinStringArray(parts));
		q.setString("value", propertyValue);
		// Because at most one row is fetched, uniqueResult does not fail on several matches. It
		// returns one of them in no defined order.
		q.setMaxResults(1);
		
		return q.uniqueResult();
	}
	
	
	/** 
	 * 查询是否存在指定属性值的唯一对象
	 * @param session 会话
	 * @param className 对象类名
	 * @param propertyName 属性名
	 * @param propertyValue 属性值
	 * @return 查询结果，如果成功，则resultObject为对象，否则为失败结果
	 */
	public static GResult queryUniqueObjByProperty_CatchEx(Session session, String className, String propertyName, String propertyValue) {
		String[] parts = new String[] {
			"from ",
			className,
			" as obj where obj.",
			propertyName,
			"=:value"
		};
		
		Query q;
		Object obj = null;
		
		try {
			q = session.createQuery(StringUtil.joinStringArray(parts));
			q.setString("value", propertyValue);
			// There is no row limit here, so more than one match makes uniqueResult throw. That
			// comes back as a failure result.
			obj = q.uniqueResult();
		} catch(Exception ex) {
			return GResult.newFailureResult("查找属性" + propertyName + "为" + propertyValue + "的" + className + "对象失败", ex);
		}
		
		return GResult.newSuccessResult(obj);
	}
	
	/**
	 * 按ID获取对象
	 * @param session 会话
	 * @param className 对象类名
	 * @param id 对象的ID
	 * @return 查询结果，如果成功，则resultObject为对象，否则为失败结果
	 */
	public static GResult queryUniqueObjById_CatchEx(Session session, String className, String id) {
		// Only the ID lookup checks first that the session is open and connected. The code lookup
		// relies on the query itself failing.
		if(!isSessionValid(session)) {
			return GResult.newFailureResult("会话无效").addErrMsgPreStr("查询失败").toGResult();
		}
		
		Object obj;
		try {
			obj = queryUniqueObjByProperty(session, className, PROPERTY_NAME_ID, id);
		} catch(Exception ex) {
			return GResult.newFailureResult("按ID" + id + "查找对象失败", ex);
		}
		
		return GResult.newSuccessResult(obj);
	}
	
	/**
	 * 按ID获取对象
	 * @param session 会话
	 * @param className 对象类名
	 * @param id 对象的ID
	 * @return 对象，如果不存在则为null
	 */
	public static Object queryUniqueObjById(Session session, String className, String id) {
		return queryUniqueObjByProperty(session, className, PROPERTY_NAME_ID, id);
	}
	
	/**
	 * 按代码获取对象
	 * @param session 会话
	 * @param className 对象类名
	 * @param code 对象的代码
	 * @return 查询结果，如果成功，则resultObject为对象，否则为失败结果
	 */
	public static GResult queryUniqueObjByCode_CatchEx(Session session, String className, String code) {
		Object obj;
		try {
			obj = queryUniqueObjByProperty(session, className, PROPERTY_NAME_CODE, code);
		} catch(Exception ex) {
			return GResult.newFailureResult("按代码" + code + "查找对象失败", ex);
		}
		
		return GResult.newSuccessResult(obj);
	}
	
	/**
	 * 按代码获取对象
	 * @param session 会话
	 * @param className 对象类名
	 * @param code 对象的代码
	 * @return 对象，如果不存在则为null
	 */
	public static Object queryUniqueObjByCode(Session session, String className, String code) {
		return queryUniqueObjByProperty(session, className, PROPERTY_NAME_CODE, code);
	}
	
	
	/**
	 * 根据属性查询对象集合
	 * @param session 会话
	 * @param className 对象类名
	 * @param propertyName 属性名
	 * @param propertyString 属性值的字符串形式
	 * @return 对象集合，查询出错时抛出异常
	 */
	private static List queryObjList(Session session, String className, String propertyName, String propertyString) {
		String[] parts = new String[] {
			"from ",
			className,
			" as obj where obj.",
			propertyName,
			"=:value"
		};
		Query q = session.createQuery(StringUtil.joinStringArray(parts));
		q.setString("value", propertyString);
		return q.list();
	}
	
	
	/**
	 * 根据属性查询对象集合
	 * @param session 会话
	 * @param className 对象类名
	 * @param propertyName 属性名
	 * @param propertyString 属性值的字符串形式
	 * @return 查询结果，如果成功，则resultObject为List<br>
	 * 		   如果失败，则异常可能从结果中得到
	 */
	public static GResult queryObjList_CatchEx(Session session, String className, String propertyName, String propertyString) {
		List list;
		try {
			list = queryObjList(session, className, propertyName, propertyString);
		} catch (Exception ex) {
			return GResult.newFailureResult("查询" + className + "失败（" + propertyName + "=" + propertyString + "）", ex);
		}
		return GResult.newSuccessResult(list);
	}
	
	/**
	 * 关闭Session并返回执行结果
	 */
	public static IResult closeSession(Session session) {
		if(session != null && session.isOpen()) {
			try {
				// clear() detaches all loaded objects before close. A null or already closed
				// session returns success without any action.
				session.clear();
				session.close();
			} catch(HibernateException ex) {
				return GResult.newFailureResult("关闭Hibernate Session出错", ex);
			}
		} else {
			return SimpleResult.SUCCESS;
		}
		return SimpleResult.SUCCESS;
	}
	
	/**
	 * 判断会话是否有效
	 * @param session 要判断的会话
	 * @return 如果有效，则返回true
	 */
	public static boolean isSessionValid(Session session) {
		if(session == null) {
			return false;
		}
		//判断session是否连接中
		if(session.isOpen() && session.isConnected()) {
			return true;
		} else {
			return false;
		}
	}
}
