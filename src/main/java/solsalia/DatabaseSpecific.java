/*
 * Defines the application's three tables, Fields, Main and Extra_Record_Data, together with insert
 * and update code for them on top of DatabaseGeneric. Table creation goes through
 * DatabaseGeneric.createTable, while inserts and edits prepare parameterised statements directly
 * on the shared DatabaseGeneric.conn, so their database argument goes unused. Extra_Record_Data is
 * created with only an id and record_id column and grows one column per add_column_ERD call, each
 * a raw ALTER TABLE through DatabaseGeneric.add_column.
 */
package solsalia;

import java.sql.PreparedStatement;
import java.sql.SQLException;

public class DatabaseSpecific {

	public static void create_table_fields(DatabaseGeneric database) {
		// GENERATED ALWAYS means Derby assigns id starting at 1 and rising by 1, so inserts must
		// leave id out, as insert_into_fields does.
		String createstring="(id int NOT NULL GENERATED ALWAYS AS IDENTITY (START WITH 1, INCREMENT BY 1),"+
		"fieldname varchar(255) NOT NULL,"+" fieldtype varchar(30),"+
		"PRIMARY KEY (id)"+
	")";
	database.createTable("Fields", createstring);
	}
	
	public static void insert_into_fields(DatabaseGeneric database,String fieldname,String fieldtype) {
		// id is omitted because Derby always generates it; both values are bound as parameters.
		String insertstring="insert into Fields (fieldname, fieldtype) values (?, ?)";
		try (PreparedStatement ps = DatabaseGeneric.conn.prepareStatement(insertstring)) {
			ps.setString(1, fieldname);
			ps.setString(2, fieldtype);
			ps.execute();
		} catch (SQLException sqlExcept) {
			sqlExcept.printStackTrace();
		}
	}
	
public static void edit_table_fields(DatabaseGeneric database,String fieldname,String fieldtype,int id) {
		// The row is picked by its generated id, bound as the third parameter.
		String statement="UPDATE Fields SET fieldname=? , fieldtype=? WHERE id=?";
		System.out.println("Statement = " +statement);
		try (PreparedStatement ps = DatabaseGeneric.conn.prepareStatement(statement)) {
			ps.setString(1, fieldname);
			ps.setString(2, fieldtype);
			ps.setInt(3, id);
			ps.execute();
		} catch (SQLException sqlExcept) {
			sqlExcept.printStackTrace();
		}
	}

public static void create_table_main(DatabaseGeneric database) {
	// title allows 35 characters and lat and lon are stored as text of up to 10 characters each.
	String createstring="(id int NOT NULL GENERATED ALWAYS AS IDENTITY (START WITH 1, INCREMENT BY 1),"+
	"title varchar(35) NOT NULL,"+
			" description varchar(255),"+
	"keywords varchar(100), "+
	"image_path varchar(100), "+
			"lat varchar(10),"+
			"lon varchar(10), "+
			"PRIMARY KEY (id)"+
		")";
		database.createTable("Main", createstring);
	}
	
	public static void insert_into_main(DatabaseGeneric database,String title,String description
			,String keywords,String image_path,String lat,String lon) {
		// Six bound values in column order; id is generated by Derby.
		String insertstring="insert into Main (title, description, keywords, image_path,  lat, lon) values (?, ?, ?, ?, ?, ?)";
		try (PreparedStatement ps = DatabaseGeneric.conn.prepareStatement(insertstring)) {
			ps.setString(1, title);
			ps.setString(2, description);
			ps.setString(3, keywords);
			ps.setString(4, image_path);
			ps.setString(5, lat);
			ps.setString(6, lon);
			ps.execute();
		} catch (SQLException sqlExcept) {
			sqlExcept.printStackTrace();
		}
	}
	
public static void edit_table_main(DatabaseGeneric database,String title, String description
			, String keywords, String image_path,String lat,String lon,int id) {
		// All six columns are rewritten at once, so the caller must pass current values for fields
		// it does not mean to change.
		String statement="UPDATE Main SET title=? , description=?, keywords=?, image_path = ?, lat=?, lon=? WHERE id=?";
		System.out.println("Statement = " +statement);
		try (PreparedStatement ps = DatabaseGeneric.conn.prepareStatement(statement)) {
			ps.setString(1, title);
			ps.setString(2, description);
			ps.setString(3, keywords);
			ps.setString(4, image_path);
			ps.setString(5, lat);
			ps.setString(6, lon);
			ps.setInt(7, id);
			ps.execute();
		} catch (SQLException sqlExcept) {
			sqlExcept.printStackTrace();
		}
	}

public static void create_table_ERD(DatabaseGeneric database) {
// Starts with just the generated id and record_id; further columns are added later by
// add_column_ERD.
String createstring="(id int NOT NULL GENERATED ALWAYS AS IDENTITY (START WITH 1, INCREMENT BY 1)," + 
" record_id int NOT NULL," +
" PRIMARY KEY (id))";
database.createTable("Extra_Record_Data", createstring);
}

public static void add_column_ERD(DatabaseGeneric database, String name, String type) {
	//adds a field to extra_record_data
	String add_string = "ADD "+name+" "+type;
	DatabaseGeneric.add_column("Extra_Record_Data", add_string);
}

}
