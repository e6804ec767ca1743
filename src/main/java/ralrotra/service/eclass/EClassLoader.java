/*
 * Loads class files from the EClass class path, with EClass's own class loader as parent, so the
 * standard lookup asks that parent first and reaches findClass only for classes the parent cannot
 * find.
 */
package ralrotra.service.eclass;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 从EClass的类路径（<root>/eclass）加载class文件；先交给父加载器
 */
public class EClassLoader extends ClassLoader {

    public EClassLoader() {
        super(EClass.class.getClassLoader()) ;
    }

    protected Class findClass(String name) throws ClassNotFoundException {
        // Maps the class name to a file: a.b.C becomes the class path, then a/b/C, then
        // EClass.FILE_TYPE.
        File file = new File(EClass.getClassPath() + File.separator
                + name.replace('.', File.separatorChar) + EClass.FILE_TYPE) ;
        byte[] b ;
        try {
            b = readFile(file) ;
        }
        catch (IOException ex) {
            // A missing or unreadable file surfaces as ClassNotFoundException with the I/O error
            // as its cause.
            throw new ClassNotFoundException(name, ex) ;
        }
        return defineClass(name, b, 0, b.length) ;
    }

    private static byte[] readFile(File file) throws IOException {
        InputStream in = new FileInputStream(file) ;
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream() ;
            byte[] buf = new byte[4096] ;
            int n ;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n) ;
            }
            return out.toByteArray() ;
        }
        finally {
            in.close() ;
        }
    }
}
