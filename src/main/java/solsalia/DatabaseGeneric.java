/*
 * Wraps one embedded Apache Derby connection and offers table creation, row insert, update and
 * delete, queries and column changes, mostly built by pasting caller-supplied SQL fragments after
 * a fixed keyword. The constructor builds the JDBC URL and opens the connection into the static
 * conn field, which every instance and static method shares, so a DatabaseGeneric must be
 * constructed (or createConnection run) before any other call. Most methods overwrite the shared
 * static stmt with a fresh Statement, and the query methods hand their open ResultSet back to the
 * caller. SQL failures are printed and swallowed, so callers get null, an empty string, false or 0
 * instead of an exception.
 */
package solsalia;

import java.io.IOException;
import java.io.OutputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;

public class DatabaseGeneric {
	private String dbusername;
	private String dbpassword;
	private String dbName;
	/**
	 * Static so the static shutdown method can rebuild the URL; each new instance overwrites it.
	 */
	private static String dbURL;
	private String dbpath;
	/**
	 * Shared by all instances and read directly by DatabaseSpecific; each construction replaces it
	 * with a new connection.
	 */
	public static Connection conn = null;
	/**
	 * Overwritten by most calls, so close_connection and shutdown only ever close the most recent
	 * Statement.
	 */
	public static Statement  stmt = null;
	/**
	 * Derby calls this through the derby.stream.error.method property set in the constructor; the
	 * returned stream discards every byte written to it.
	 */
	public static OutputStream disableDerbyLogFile(){
		 return new OutputStream() {//Stops the DERBY log file from being created 
			  public void write(int b) throws IOException {}
			};
	}

	public DatabaseGeneric(String dbpath, String dbn, String dbuser, String dbpass) {
//creates a database connection ready to read and write to the database
		System.setProperty("derby.stream.error.method","solsalia.DatabaseGeneric.disableDerbyLogFile");
		dbName = dbn;
		dbpassword = dbpass;
		dbusername = dbuser;
		// For example dbpath "proj", dbn "Main", user "Main" and an empty password give
		// "jdbc:derby:proj/Main;create=true;user=Main;password="; create=true makes Derby create
		// the database if it is not there yet.
		dbURL = "jdbc:derby:" + dbpath + "/" + dbName + ";create=true"+";user="+dbusername+";password="+dbpassword;
		createConnection();

	}

	public void createConnection() {
//creates connection to the database and table
		try {
			// Loading the embedded driver class registers it, so DriverManager can resolve the
			// jdbc:derby URL below.
			Class.forName("org.apache.derby.jdbc.EmbeddedDriver").newInstance();
			conn = DriverManager.getConnection(dbURL); 
			// Read-uncommitted lets queries on this connection see changes other connections have
			// not yet committed.
			conn.setTransactionIsolation(Connection.TRANSACTION_READ_UNCOMMITTED);
		} catch (Exception except) {
			// On failure conn keeps whatever value it held before, which is null the first time.
			except.printStackTrace();	
		}
	}

	public void createTable(String tableName, String createstring) {

		try{
			stmt = conn.createStatement();
			// createstring must start with the parenthesised column list, e.g. "Fields" + "(id int
			// ...)" gives "CREATE TABLE Fields(id int ...)". Creating a table that already exists
			// raises an SQLException that is only printed, so callers can ask for their tables on
			// every start.
			String statement2="CREATE TABLE "+ tableName + createstring ;
			System.out.println("SQL Statement ="+statement2);
			stmt.execute(statement2);

		} catch (SQLException e) {
			System.out.println("Error creating Table1");
			System.out.println(e);
		}
	}

	public void drop_table(String tablename) {
		try {
			stmt = conn.createStatement();
			String statement2="DROP table "+ tablename  ;
			stmt.execute(statement2);
			System.out.println("Table1 has been removed!!!");

		} catch (SQLException e) {	
			e.printStackTrace();
		}	
	}

	public void insert(String tableName, String insertString) {

		try {
			stmt = conn.createStatement();
			// insertString must carry its own leading space or parenthesis, e.g. " (a) values
			// (1)".
			stmt.execute("insert into "+tableName+insertString);    
		} 
		catch (SQLException sqlExcept)
		{
			sqlExcept.printStackTrace();
		}
	}

	public void edit(String tableName, String editString) {

		try {
			stmt = conn.createStatement();
			// editString is expected to begin with " SET ...", since only the table name comes
			// before it.
			String statement="UPDATE " + tableName + editString;
			System.out.println("Statement = " +statement);
			
			stmt.execute(statement);  
		} 
		catch (SQLException sqlExcept)
		{
			sqlExcept.printStackTrace();
		}
	}
	
	
	public static void edit_field(String name_of_table, String id,String field, String field_value) {

		try {
			// Only the new value is bound as a parameter; table, column and id are pasted in, e.g.
			// ("Main", "3", "title", "x") gives "UPDATE Main SET title=? WHERE id=3" with "x"
			// bound.
			String statement="UPDATE " + name_of_table + " SET "+field+"=? WHERE id="+id;
			System.out.println("Statement = " +statement);
			
			try (PreparedStatement ps = conn.prepareStatement(statement)) {
				ps.setString(1, field_value);
				ps.execute();
			}
		} 
		catch (SQLException sqlExcept)
		{
			sqlExcept.printStackTrace();
		}
	}
	
	public static void edit_field_secondary(String name_of_table, String id_field,int id,String field, String field_value) {

		try {
			// Same as edit_field, but the key column is named by id_field and the key is an int,
			// e.g. ("T", "record_id", 4, "c", "v") gives "UPDATE T SET c=? WHERE record_id=4".
			String statement="UPDATE " + name_of_table + " SET "+field+"=? WHERE " + id_field +"="+id;
			System.out.println("Statement = " +statement);			
			try (PreparedStatement ps = conn.prepareStatement(statement)) {
				ps.setString(1, field_value);
				ps.execute();
			}
		} 
		catch (SQLException sqlExcept)
		{
			sqlExcept.printStackTrace();
		}
	}
	
	public static void delete(String name_of_table, String id){
		try {
			stmt = conn.createStatement();
			// The id is pasted as text, e.g. "5" gives "DELETE FROM T WHERE id=5".
			String statement="DELETE FROM " + name_of_table + " WHERE id="+ id;
			stmt.execute(statement);
		}catch (SQLException sqlExcept){
		sqlExcept.printStackTrace();
		}		
	}
	public ResultSet selectAll(String tableName) {
		ResultSet results = null;
		try {
			stmt = conn.createStatement();
			// The caller owns the returned ResultSet and should close it; null comes back if the
			// query fails.
			results = stmt.executeQuery("select * from "+tableName);
			
			
		} catch (SQLException sqlExcept)
		{
			sqlExcept.printStackTrace();
		}
		return results;
	}
	public ResultSet selectAll_order_by(String tableName,String order_by) {
		ResultSet results = null;
		try {
			stmt = conn.createStatement();
			// order_by is pasted as is, e.g. "id" or "title DESC".
			results = stmt.executeQuery("select * from "+tableName+" ORDER by "+ order_by);
			
		} catch (SQLException sqlExcept)
		{
			sqlExcept.printStackTrace();
		}
		return results;
	}
	public static void printall_order_by(String tableName,String order_by) {
		 ResultSet results = null;
        int rows =0;
        int columns=0;
        System.out.println(""); 
        System.out.println("*****************showing table contents**************"); 
         try {
            // A scrollable result is needed so last() and beforeFirst() can count rows before the
            // print loop.
            stmt = conn.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_UPDATABLE);
             results = stmt.executeQuery("select * from "+tableName+" ORDER by "+ order_by);
             // last() is false on an empty result, leaving rows at 0 so no row is printed;
             // otherwise getRow() on the last row is the row count, e.g. 3 rows gives 3.
             if (results.last()) {
            rows=results.getRow();
            results.beforeFirst();
             }
            System.out.println("Number of rows= "+ rows);
            ResultSetMetaData rsmd=results.getMetaData();
            columns=rsmd.getColumnCount();
            System.out.println("Number of columns= "+ columns);
            for (int i=0; i<rows; i++) {
            results.next(); 
                // JDBC column indexes are 1-based, hence 1 to columns inclusive.
                for (int j=1;j<columns+1;j++) {
                System.out.println("Row:"+i+" Column:"+j+" Fieldname:"+rsmd.getColumnLabel(j)+" Data:"+ results.getString(j));
                }//for
            }//for
       } catch (SQLException sqlExcept)
         {
            sqlExcept.printStackTrace();
         }
        System.out.println("*****************end of table contents**************"); 
        System.out.println("");
    }
		
	
	public boolean check_for_id(String name_of_table, String id) {
		 ResultSet results = null;
		 boolean found;
		try {
			stmt = conn.createStatement();
		// COUNT(*) returns exactly one row, so found is true when the count is above 0; a count of
		// 0 or any SQLException gives false.
		results = stmt.executeQuery("select COUNT(*) from "+ name_of_table+" WHERE ID ="+id);
		if(results.next()){
		   int count = results.getInt(1);
		   if (count != 0){
			found=true;
		    }else{found =false;}
		  }else{found=false;}
		} catch (SQLException sqlExcept)
		{
			sqlExcept.printStackTrace();
			found=false;
		}
		return found;
		
	}
	public static ResultSet selectRow(String name_of_table, String id) {
		ResultSet results = null;
		try {
			stmt = conn.createStatement();
		results = stmt.executeQuery("select * from "+ name_of_table+" WHERE ID ="+id);
		} catch (SQLException sqlExcept)
		{
			sqlExcept.printStackTrace();
		}
		return results;
		
	}
	public static String selectFieldFromRow(String name_of_table, String id, String fieldname) {
		ResultSet results = null;
		String field_data;
		try {
			stmt = conn.createStatement();
		// Returns "" both when no row has this id and on error; a NULL column value comes back as
		// null from getString.
		results = stmt.executeQuery("select "+fieldname+" from "+ name_of_table+" WHERE ID ="+id);
			
			if (results.next()) {
				field_data=results.getString(1); 
				
			
			} else {
				field_data="";
			}
			results.close();     
	} catch (SQLException sqlExcept)
	{
		sqlExcept.printStackTrace();
		field_data="";
	}
	return field_data;
	}
	
	public static ResultSet select_row_by_field_equals(String name_of_table, String fieldname,String fieldvalue) {
		//only when exact match is possible
		ResultSet results = null;
		
		try {
			stmt = conn.createStatement();
			// fieldvalue is pasted unquoted, so a text value must bring its own quotes, e.g.
			// "'abc'", while numbers can be passed bare.
			results = stmt.executeQuery("Select * from "+ name_of_table+" where "+fieldname+"="+fieldvalue);
			return results;
	} catch (SQLException sqlExcept)
	{
		sqlExcept.printStackTrace();
	}
	return results;
	}
	
	public static ResultSet select_row_by_field_like(String name_of_table, String fieldname,String fieldvalue){
		//returns the rows whose field matches the fieldvalue LIKE pattern
		ResultSet results = null;
		
		try {
			stmt = conn.createStatement();
			// Quotes are added here, so fieldvalue is a bare LIKE pattern where % and _ act as
			// wildcards, e.g. "ab%".
			results = stmt.executeQuery("Select * from "+ name_of_table+" where "+fieldname+" LIKE '"+fieldvalue+"'");
			return results;
	} catch (SQLException sqlExcept)
	{
		sqlExcept.printStackTrace();
	
	}
	return results;
}
	
	
	/**
	 * Returns "" when no row matches and "Error reading DB" when the query fails, so callers can
	 * tell the two apart.
	 */
	public static String select_row_by_field_and_then_get_single_field_value(String name_of_table, String fieldname,String id_fieldname,String id_fieldvalue) {
		//Selects a row by the value of a feild and returns information within another field
		ResultSet results = null;
		String return_string;
		try {
			stmt = conn.createStatement();
			String query="Select "+fieldname+" from "+ name_of_table+" where "+id_fieldname+"="+id_fieldvalue;
			System.out.println("SQL query="+query);
			results = stmt.executeQuery(query);
			
			if (results.next()) {
				return_string=results.getString(1); 
				
			
			} else {
				return_string="";
			}
			results.close();     
	} catch (SQLException sqlExcept){
		sqlExcept.printStackTrace();
		return_string="Error reading DB";
	}
	return return_string;
	}
	public static ResultSet selectNextRow(String name_of_table, String id) {
		ResultSet results = null;
		try {    
			stmt = conn.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_UPDATABLE); 
			// Asks for the single row with the smallest id above the given one, which yields an
			// empty result past the last row.
			results = stmt.executeQuery("select * from "+ name_of_table+" WHERE ID > " +id+"ORDER BY id FETCH FIRST 1 ROWS ONLY");
			} catch (SQLException sqlExcept){
			sqlExcept.printStackTrace();
		}
		return results;
	
	}
	public static ResultSet selectPreviousRow(String name_of_table, String id) {
		ResultSet results = null;
		try {    
			stmt = conn.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_UPDATABLE); 
			// Mirror of selectNextRow: descending order picks the largest id below the given one.
			results = stmt.executeQuery("select * from "+ name_of_table+" WHERE ID < " +id+"ORDER BY id DESC FETCH FIRST 1 ROWS ONLY");
			} catch (SQLException sqlExcept){
			sqlExcept.printStackTrace();
		}
		return results;
	}
	public static int get_max_id(String name_of_table){
		ResultSet results = null;
		int id=0;
	try {    
		stmt = conn.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_UPDATABLE); 
		results = stmt.executeQuery("SELECT MAX(id) FROM "+name_of_table);
		// MAX over an empty table still returns one row holding NULL, which getInt reads as 0, so
		// an empty table gives 0 either way.
		if (!results.first()){
			id=0;
		}else{
		id=results.getInt(1); //1 is field number in results - always only 1 item as it is
		}
		
		
		} catch (SQLException sqlExcept){
		sqlExcept.printStackTrace();
	}
		return id;
	}
	
	public static int add_column(String name_of_table, String add_string){
		try {    
			stmt = conn.createStatement(); 
			// For example add_string "ADD colour Varchar(35)" gives "ALTER TABLE Extra_Record_Data
			// ADD colour Varchar(35)"; the result is 1 on success and 0 on error.
			String statement="ALTER TABLE "+name_of_table+" "+add_string;
			System.out.println("SQL add column statement= "+statement);
			stmt.executeUpdate(statement);
			return 1;
		}catch (SQLException sqlExcept){
		sqlExcept.printStackTrace();
		return 0;
		}
	}
	public static int delete_column(String name_of_table, String drop_column){
		try {    
			stmt = conn.createStatement(); 
			stmt.executeUpdate("ALTER TABLE "+name_of_table+" DROP COLUMN "+drop_column);
			return 1;
		}catch (SQLException sqlExcept){
		 sqlExcept.printStackTrace();
		return 0;
		}
		
	}
			
	public void close_connection() {
		try {
			if (stmt != null) {
				stmt.close();
			}
			// Closes the last Statement and the connection but leaves the Derby engine running;
			// shutdown also stops the database.
			conn.close();
			 } 
			 catch (SQLException e) {
		e.printStackTrace();
			 }	 
		
	}
	public static void shutdown() {
	    try {
	        if (stmt != null) {
	            stmt.close();
	        }
	        if (conn != null) {
	            // Derby reports a successful database shutdown by throwing an SQLException, which
	            // is why the catch below is empty.
	            DriverManager.getConnection(dbURL + ";shutdown=true");
	            conn.close();
	        }           
	    } catch (SQLException e) {
	    }
	}
	
	/**
	 * Reopens using the URL left by the most recently constructed instance.
	 */
	public void open_or_create_db() {
		createConnection();
		
	}
}
